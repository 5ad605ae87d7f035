package net.mellalor.sdk;

import android.app.Activity;

/**
 * setPayUrl returns nothing, so a bad URL cannot be reported through it.
 */
public interface ISdkPay extends ISdkProxy {
    /**
     * 支付
     *
     * @param billInf js化的账单信息
     */
    public boolean Pay(Activity c, String billInf);

    /**
     * 设置支付地址
     * 部分需要通知类型的Pay使用
     * 并始终使用非静态方法
     */
    void setPayUrl(Activity c, String url);
}
