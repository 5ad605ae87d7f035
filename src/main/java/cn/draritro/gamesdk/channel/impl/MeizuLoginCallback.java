package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

class MeizuLoginCallback implements MzLoginListener {

    final MeizuChannel lbChannel;

    MeizuLoginCallback(MeizuChannel lbChannel) {
        this.lbChannel = lbChannel;
    }

    @Override
    public void onLoginResult(int code, MzAccountInfo info, String msg) {
        K3Logger.d("mz relogin -> onLoginResult");
        if (lbChannel.fuseResponse != null) {
            lbChannel.fuseResponse.onLogout(0, "切换账号");
        }
    }

}
