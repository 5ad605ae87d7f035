package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

class YsdkPayListener implements PayListener {
    final YsdkChannel channel;
    final Activity activity;
    final int payMode;
    final String orderNo;
    final int amountFen;
    YsdkPayListener(YsdkChannel channel, Activity activity, int payMode, String orderNo, int amountFen){
        this.channel = channel;
        this.activity = activity;
        this.payMode = payMode;
        this.orderNo = orderNo;
        this.amountFen = amountFen;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        K3Logger.d(K3LogMode.PAY, "OnPayNotify ret = " + ret.toString());
        if (ret.ret == 0) {
            if (ret.payState != 0) {
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(-2L, null);
                }
            } else {
                YsdkUtils.onPayResult(activity, ret, channel.appId, channel.loginType, channel.zoneId, 3, channel.environment, channel.rate, channel.getChannelName(), payMode, orderNo, amountFen, channel.fuseResponse);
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
                    K3ToastUtils.showLong(YsdkChannel.getActivity(channel), "登录态过期，请重新登录");
                    K3Logger.d("OnPayNotify 登录态过期，请重新登录：" + ret);
                    break;
                default:
                    K3Logger.d("OnPayNotify 支付异常：" + ret);
                    break;
            }
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onPayFinish(-2L, null);
            }
        }
    }
}
