/*
 * Receives the YSDK payment result for one recharge, holding the channel, activity, app amount,
 * order number and pay mode it was built with. A result with ret 0 and payState 0 is forwarded to
 * YsdkUtils.onPayResult along with the channel's ids, environment, rate and name. Every other
 * outcome ends with fuseResponse.onPayFinish(-2, null) when a response is set.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

class AdClosure10 implements PayListener {

  final YsdkChannel channel;
  final Activity activity;
  final int appAmount;
  final String orderNo;
  final int payMode;

  AdClosure10(YsdkChannel channel, Activity activity, int appAmount, String orderNo, int payMode) {
    this.channel = channel;
    this.activity = activity;
    this.appAmount = appAmount;
    this.orderNo = orderNo;
    this.payMode = payMode;
  }

  @Override
  public void OnPayNotify(PayRet payRet) {
    K3Logger.d(K3LogMode.PAY, "OnPayNotify ret = " + payRet.toString());
    // When ret is 0 but payState is nonzero, nothing goes to onPayResult; it fails the same way as
    // an error return.
    if (payRet.ret == 0) {
      if (payRet.payState == 0) {
        YsdkUtils.onPayResult(activity, payRet, channel.appId, channel.loginType, channel.zoneId, 3, channel.environment,
          channel.rate, channel.getChannelName(), appAmount, orderNo, payMode, channel.fuseResponse);
      } else {
        if (channel.fuseResponse != null) {
          channel.fuseResponse.onPayFinish(-2, null);
        }
      }
    } else {
      // 支付出现异常
      switch (payRet.flag) {
        case 3100:
          K3ToastUtils.showLong(YsdkChannel.getActivity(channel), "登录态过期，请重新登录");
          K3Logger.d("OnPayNotify 登录态过期，请重新登录：" + payRet);
          break;
        case 4001:
          K3Logger.d("OnPayNotify 用户取消支付：" + payRet);
          break;
        case 4002:
          K3Logger.d("OnPayNotify 支付失败，参数错误：" + payRet);
          break;
        default:
          K3Logger.d("OnPayNotify 支付异常：" + payRet);
          break;

      }
      if (channel.fuseResponse != null) {
        channel.fuseResponse.onPayFinish(-2, null);
      }
    }
  }
}
