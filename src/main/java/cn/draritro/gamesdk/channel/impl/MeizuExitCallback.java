package cn.draritro.gamesdk.channel.impl;

import com.meizu.gamesdk.model.callback.MzExitListener;

class MeizuExitCallback implements MzExitListener {

    final MeizuChannel lbChannel;

    MeizuExitCallback(MeizuChannel lbChannel) {
        this.lbChannel = lbChannel;
    }

    @Override
    public void callback(int code, String msg) {
        if (code == 1) {
            if (lbChannel.fuseResponse != null) {
                lbChannel.fuseResponse.onExit(0, "游戏退出");
            }
        } else if (code == 2) {
            if (lbChannel.fuseResponse != null) {
                lbChannel.fuseResponse.onExit(-1, "继续游戏");
            }
        }
    }

}
