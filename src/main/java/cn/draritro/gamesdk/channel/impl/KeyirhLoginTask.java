/*
 * Starts an OkCommonSdk login on the activity held by the given KeyirhChannel and reports the
 * outcome to that channel's fuseResponse. On success it stores the uid in channel.userId, which
 * KeyirhPayTask later reads. It then sends uid, time and vsign as a ChannelLoginResult. On failure
 * it reports -1 with no result.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

import com.okcn.common.OkCommonSdk;
import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

class KeyirhLoginTask implements Runnable {
    final KeyirhChannel channel;

    KeyirhLoginTask(KeyirhChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // activityOf is evaluated when run executes, so the task uses the activity the channel
        // holds at that moment.
        OkCommonSdk.getInstance().login(KeyirhChannel.activityOf(this.channel), new OkCallBackEcho<ResponseLoginData>() {
            @Override
            public void onFail() {
                K3Logger.d("login -> onFail");
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                }
            }

            @Override
            public void onSuccess(ResponseLoginData data) {
                // If a getter or put throws, the error is only logged and fuseResponse is never
                // called, even though channel.userId may already have been updated.
                try {
                    K3Logger.d("keyirh login -> onSuccess. " + data.toString());
                    channel.userId = data.getUid();
                    String time = data.getTime();
                    String sign = data.getVsign();
                    // 登录信息
                    JSONObject logininfo = new JSONObject();
                    logininfo.put("uid", channel.userId);
                    logininfo.put("time", time);
                    logininfo.put("vsign", sign);
                    // 登录结果
                    ChannelLoginResult loginResult = new ChannelLoginResult(logininfo);
                    loginResult.userId = channel.userId;
                    if (channel.fuseResponse != null) {
                        // The follow-up response is null, so nothing happens here after the
                        // fusion-side login finishes.
                        channel.fuseResponse.onLogin(0L, "渠道登录成功",
                                loginResult, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    K3Logger.d("keyirh login -> onSuccess. 异常：" + e.getMessage());
                }
            }
        });
    }
}
