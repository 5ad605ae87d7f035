package cn.draritro.gamesdk.channel.impl;

import com.chsdk.api.ExitCallBack;

/**
 * 退出游戏时调用
 */
class ChannelExitCallback implements ExitCallBack {

    final CHSdkChannel cg;

    ChannelExitCallback(CHSdkChannel channel) {
        cg = channel;
    }

    @Override
    public void exit() {
        if (CHSdkChannel.getExitCallbackRef(cg) != null) {
            CHSdkChannel.getExitHandler(cg).onExit(0, "游戏退出");
        }
    }
}
