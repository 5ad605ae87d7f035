/*
 * Every result is reported as a successful account switch through onLogout(0), whatever the code,
 * account info or message.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

class MeizuLoginCallback implements MzLoginListener {

    final MeizuChannel channel;

    MeizuLoginCallback(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onLoginResult(int code, MzAccountInfo info, String msg) {
        K3Logger.d("mz relogin -> onLoginResult");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogout(0, "切换账号");
        }
    }

}
