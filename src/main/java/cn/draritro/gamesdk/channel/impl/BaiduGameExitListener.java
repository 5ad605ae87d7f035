/*
 * When the Baidu game SDK signals exit, shuts the SDK down with BDGameSDK.destroy and then, if the
 * channel has a response listener, reports exit code 0.
 */
package cn.draritro.gamesdk.channel.impl;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;

class BaiduGameExitListener implements OnGameExitListener {
    final DuokuChannel channel;

    BaiduGameExitListener(DuokuChannel ch) {
        channel = ch;
    }

    @Override
    public void onGameExit() {
        BDGameSDK.destroy();
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onExit(0, "游戏退出");
        }
    }
}
