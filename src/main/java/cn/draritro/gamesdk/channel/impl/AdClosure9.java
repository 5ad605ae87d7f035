/*
 * Decides how a charge is paid after the local cached-order query. With no cached order (code 0)
 * it queries the user's balance. A sufficient balance submits the order through
 * YsdkUtils.submitOrder, a short balance recharges the difference through YSDK, and a failed query
 * recharges with appAmount 0. A cached order goes straight to rechargeWithYsdk with 0.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

class AdClosure9 implements IResponse {

  final YsdkChannel channel;
  final Activity activity;
  final KKKGameChargeInfo info;

  AdClosure9(YsdkChannel channel, Activity activity, KKKGameChargeInfo info) {
    this.channel = channel;
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void onResponse(int code, String msg, Object o) {
    handleOrderQuery(code, msg, (String) o);
  }

  /**
   * 处理本地缓存订单查询响应。
   */
  public void handleOrderQuery(int resultCode, String resultMsg, String orders) {
    if (resultCode == 0) {
      K3Logger.d(K3LogMode.PAY, "本地缓存无订单，查询用户余额");
      // 没有订单的情况，则应该继续查询用户余额
      YsdkUtils.queryBalance(activity, channel.appId, channel.loginType, channel.zoneId, 3
        , channel.environment, channel.rate, channel.fuseResponse, new IResponse() {
          @Override
          public void onResponse(int code, String msg, Object o) {
            handleBalanceResult(code, msg, (Integer) o);
          }

          /**
           * 处理本次余额查询响应。
           */
          public void handleBalanceResult(int resultCode, String resultMsg, Integer balance) {
            if (resultCode == 0) {
              K3Logger.d(K3LogMode.PAY, "使用余额支付，用户余额[" + balance + "分]，订单金额[" + info.getAmount() + "分]");
              // A balance equal to the order amount counts as enough, so the order is submitted.
              if (balance < info.getAmount()) {
                // 发起腾讯充值
                int appAmount = info.getAmount() - balance;
                // Amounts are in fen, as the log shows. An order of 1000 with a balance of 300
                // gives appAmount 700 and a toast of 7 yuan; a difference of 750 also shows 7
                // because the division truncates.
                K3ToastUtils.showLong(YsdkChannel.getActivity(channel), "余额不足抵扣订单金额，请先充值[" + (appAmount / 100) + "]元");
                channel.rechargeWithYsdk(activity, info, appAmount);
              } else {
                YsdkUtils.submitOrder(activity, info, channel.appId, channel.loginType, channel.zoneId, 3
                  , channel.environment, channel.rate, channel.getChannelName(), channel.fuseResponse);
              }
            } else {
              // A failed balance query falls back to a recharge with appAmount 0, the same call
              // that is made when cached orders exist.
              channel.rechargeWithYsdk(activity, info, 0);
            }
          }
        }
      );
    } else {
      K3Logger.d(K3LogMode.PAY, "本地缓存有订单，直接发起腾讯充值");
      // 直接发起充值
      channel.rechargeWithYsdk(activity, info, 0);
    }
  }
}
