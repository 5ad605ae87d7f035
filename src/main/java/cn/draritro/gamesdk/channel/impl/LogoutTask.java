/*
 * Asks OkCommonSdk to log out on the channel's activity, using an inline callback. Success
 * forwards onLogout(0) to the channel's fuseResponse; failure is only logged.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.okcn.common.OkCommonSdk;
import com.okcn.sdk.callback.OkCallBackEcho;

class LogoutTask implements Runnable {
    final KeyirhChannel channel;

    LogoutTask(KeyirhChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // activityOf is read when run executes, not when the task is constructed.
        OkCommonSdk.getInstance().logOut(KeyirhChannel.activityOf(this.channel), new OkCallBackEcho<Void>() {
            public void onFail() {
                K3Logger.d("keyirh logOut -> onFail");
            }

            public void onSuccess(Void v) {
                K3Logger.d("keyirh logOut -> onSuccess");

                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onLogout(0L, "账号登出");
                }
            }
        });
    }
}
