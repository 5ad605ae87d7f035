/*
 * Callback for an OkCommonSdk logout. On success it reports onLogout(0) to the channel's
 * fuseResponse; a failure is only logged.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.okcn.sdk.callback.OkCallBackEcho;

class LogoutEchoCallback implements OkCallBackEcho<Void> {
    final KeyirhChannel channel;

    LogoutEchoCallback(KeyirhChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onFail() {
        K3Logger.d("keyirh 登出失败");
    }

    @Override
    public void onSuccess(Void t) {
        K3Logger.d("keyirh 登出成功");
        if (this.channel.fuseResponse != null) {
            this.channel.fuseResponse.onLogout(0L, "账号登出");
        }
    }
}
