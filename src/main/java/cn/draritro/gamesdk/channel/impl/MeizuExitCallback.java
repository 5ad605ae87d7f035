/*
 * Turns Meizu exit results into fuseResponse calls: code 1 becomes onExit(0) and code 2 becomes
 * onExit(-1); any other code reports nothing.
 */
package cn.draritro.gamesdk.channel.impl;

import com.meizu.gamesdk.model.callback.MzExitListener;

class MeizuExitCallback implements MzExitListener {

    final MeizuChannel channel;

    MeizuExitCallback(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void callback(int code, String msg) {
        if (code == 1) {
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onExit(0, "游戏退出");
            }
        } else if (code == 2) {
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onExit(-1, "继续游戏");
            }
        }
    }

}
