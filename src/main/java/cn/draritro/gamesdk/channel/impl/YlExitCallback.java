package cn.draritro.gamesdk.channel.impl;

import com.ylwl.supersdk.callback.YLExitCallBack;

class YlExitCallback implements YLExitCallBack {
    final YlChannel channel;

    YlExitCallback(YlChannel channel) {
        this.channel = channel;
    }

    public void onExit() {
        // 游戏退出的回调
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onExit(0L, "游戏退出");
        }
    }
}
