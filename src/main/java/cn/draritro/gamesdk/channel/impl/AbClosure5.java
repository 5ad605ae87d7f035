package cn.draritro.gamesdk.channel.impl;

import com.ylwl.supersdk.callback.YLExitCallBack;

class AbClosure5 implements YLExitCallBack {
    final YouLongChannel channel;

    AbClosure5(YouLongChannel channel) {
        this.channel = channel;
    }

    public void onExit() {
        // 游戏退出的回调
        if (YouLongChannel.getExitResponseToCheck(channel) != null) {
            YouLongChannel.getExitResponse(channel).onExit(0L, "游戏退出");
        }
    }
}
