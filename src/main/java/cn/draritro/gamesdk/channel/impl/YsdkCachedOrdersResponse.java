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
class YsdkCachedOrdersResponse implements IResponse {
    final YsdkChannel channel;
    final Activity activity;
    final KKKGameChargeInfo chargeInfo;
    YsdkCachedOrdersResponse(YsdkChannel channel, Activity activity, KKKGameChargeInfo chargeInfo) {
        this.channel = channel;
        this.activity = activity;
        this.chargeInfo = chargeInfo;
    }

    @Override
    public void onResponse(int code, String response, Object data) {
        handleResponse(code, response, (String) data);
    }

    public void handleResponse(int code, String response, String data) {
        if (code == 0) {
            K3Logger.d(K3LogMode.PAY, "本地缓存无订单，查询用户余额");
            YsdkUtils.queryBalance(activity, channel.appId, channel.loginType, channel.zoneId, 3, channel.environment, channel.rate, channel.fuseResponse, new IResponse() {
                @Override
                public void onResponse(int code, String response, Object data) {
                    handleResponse(code, response, (Integer) data);
                }

                public void handleResponse(int code, String response, Integer data) {
                    if (code == 0) {
                        K3Logger.d(K3LogMode.PAY, "使用余额支付，用户余额[" + data + "分]，订单金额[" + chargeInfo.getAmount() + "分]");
                        if (data < chargeInfo.getAmount()) {
                            int amountFen = chargeInfo.getAmount() - data;
                            K3ToastUtils.showLong(YsdkChannel.getActivity(channel), "余额不足抵扣订单金额，请先充值[" + (amountFen / 100) + "]元");
                            channel.rechargeWithYsdk(activity, chargeInfo, amountFen);
                        } else {
                            YsdkUtils.submitOrder(activity, chargeInfo, channel.appId, channel.loginType, channel.zoneId, 3, channel.environment, channel.rate, channel.getChannelName(), channel.fuseResponse);
                        }
                    } else {
                        channel.rechargeWithYsdk(activity, chargeInfo, 0);
                    }
                }
            });
        } else {
            K3Logger.d(K3LogMode.PAY, "本地缓存有订单，直接发起腾讯充值");
            channel.rechargeWithYsdk(activity, chargeInfo, 0);
        }
    }
}
