/*
 * Handles a response that follows login. On code 0 it asks YsdkUtils.notifyCachedOrders to deliver
 * cached orders for the login's open_id; any other code does nothing.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

class AdClosure8 implements IResponse {

  final YsdkChannel channel;
  final UserLoginRet loginRet;
  final JSONObject extras;

  AdClosure8(YsdkChannel channel, UserLoginRet loginRet, JSONObject extras) {
    this.channel = channel;
    this.loginRet = loginRet;
    this.extras = extras;
  }

  @Override
  public void onResponse(int code, String msg, Object o) {
    handleLoginResult(code, msg, (JSONObject) o);
  }

  public void handleLoginResult(int resultCode, String resultMsg, JSONObject extras) {
    if (resultCode == 0) {
      // Sends this.extras, captured at construction; the extras parameter from the response is
      // ignored.
      YsdkUtils.notifyCachedOrders(YsdkChannel.getActivity(channel), loginRet.open_id, this.extras, channel.fuseResponse);
    }
  }
}
