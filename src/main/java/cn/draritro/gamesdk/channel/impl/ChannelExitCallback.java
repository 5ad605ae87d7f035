/*
 * Passes the CH SDK's exit callback on to the channel's response listener, when one is set, as
 * onExit code 0.
 */
package cn.draritro.gamesdk.channel.impl;

import com.chsdk.api.ExitCallBack;

/**
 * 退出游戏时调用
 */
class ChannelExitCallback implements ExitCallBack {

    final CHChannel cg;

    ChannelExitCallback(CHChannel channel) {
        cg = channel;
    }

    @Override
    public void exit() {
        if (cg.fuseResponse != null) {
            cg.fuseResponse.onExit(0, "游戏退出");
        }
    }
}
