package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

class AaClosure10 implements PayListener {
    final YsdkChannel val$channel;
    final Activity val$activity;
    final int val$payMode;
    final String val$orderNo;
    final int val$amountFen;
    AaClosure10(YsdkChannel channel, Activity activity, int payMode, String orderNo, int amountFen){
        this.val$channel = channel;
        this.val$activity = activity;
        this.val$payMode = payMode;
        this.val$orderNo = orderNo;
        this.val$amountFen = amountFen;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        K3Logger.d(K3LogMode.PAY, "OnPayNotify ret = " + ret.toString());
        if (ret.ret == 0) {
            if (ret.payState != 0) {
                if (val$channel.fuseResponse != null) {
                    val$channel.fuseResponse.onPayFinish(-2L, null);
                }
            } else {
                YsdkUtils.onPayResult(val$activity, ret, val$channel.appId, val$channel.loginType, val$channel.zoneId, 3, val$channel.environment, val$channel.rate, val$channel.getChannelName(), val$payMode, val$orderNo, val$amountFen, val$channel.fuseResponse);
            }
        } else {//业务异常
            switch (ret.flag) {
                case 4001:
                    K3Logger.d("OnPayNotify 用户取消支付：" + ret);
                    break;
                case 4002:
                    K3Logger.d("OnPayNotify 支付失败，参数错误：" + ret);
                    break;
                case 3100://登录态过期
                    K3ToastUtils.showLong(YsdkChannel.getActivity(val$channel), "登录态过期，请重新登录");
                    K3Logger.d("OnPayNotify 登录态过期，请重新登录：" + ret);
                    break;
                default:
                    K3Logger.d("OnPayNotify 支付异常：" + ret);
                    break;
            }
            if (val$channel.fuseResponse != null) {
                val$channel.fuseResponse.onPayFinish(-2L, null);
            }
        }
    }
}
