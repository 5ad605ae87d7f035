package cn.draritro.gamesdk.channel.impl;

import com.ylwl.supersdk.callback.YLExitCallBack;

class AbClosure5 implements YLExitCallBack {
    final YlChannel channel;

    AbClosure5(YlChannel channel) {
        this.channel = channel;
    }

    public void onExit() {
        // 游戏退出的回调
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onExit(0L, "游戏退出");
        }
    }
}
