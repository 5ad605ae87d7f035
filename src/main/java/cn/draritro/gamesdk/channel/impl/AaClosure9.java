package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

/**
 * 充值
 * */
class AaClosure9 implements IResponse {
    final YsdkChannel val$channel;
    final Activity val$activity;
    final KKKGameChargeInfo val$chargeInfo;
    AaClosure9(YsdkChannel channel, Activity activity, KKKGameChargeInfo chargeInfo) {
        this.val$channel = channel;
        this.val$activity = activity;
        this.val$chargeInfo = chargeInfo;
    }

    @Override
    public void onResponse(int code, String response, Object data) {
        handleResponse(code, response, (String) data);
    }

    public void handleResponse(int code, String response, String data) {
        if (code == 0) {
            K3Logger.d(K3LogMode.PAY, "本地缓存无订单，查询用户余额");
            YsdkUtils.queryBalance(val$activity, val$channel.appId, val$channel.loginType, val$channel.zoneId, 3, val$channel.environment, val$channel.rate, val$channel.fuseResponse, new IResponse() {
                @Override
                public void onResponse(int code, String response, Object data) {
                    handleResponse(code, response, (Integer) data);
                }

                public void handleResponse(int code, String response, Integer data) {
                    if (code == 0) {
                        K3Logger.d(K3LogMode.PAY, "使用余额支付，用户余额[" + data + "分]，订单金额[" + val$chargeInfo.getAmount() + "分]");
                        if (data < val$chargeInfo.getAmount()) {
                            int amountFen = val$chargeInfo.getAmount() - data;
                            K3ToastUtils.showLong(YsdkChannel.getActivity(val$channel), "余额不足抵扣订单金额，请先充值[" + (amountFen / 100) + "]元");
                            val$channel.rechargeWithYsdk(val$activity, val$chargeInfo, amountFen);
                        } else {
                            YsdkUtils.submitOrder(val$activity, val$chargeInfo, val$channel.appId, val$channel.loginType, val$channel.zoneId, 3, val$channel.environment, val$channel.rate, val$channel.getChannelName(), val$channel.fuseResponse);
                        }
                    } else {
                        val$channel.rechargeWithYsdk(val$activity, val$chargeInfo, 0);
                    }
                }
            });
        } else {
            K3Logger.d(K3LogMode.PAY, "本地缓存有订单，直接发起腾讯充值");
            val$channel.rechargeWithYsdk(val$activity, val$chargeInfo, 0);
        }
    }
}
