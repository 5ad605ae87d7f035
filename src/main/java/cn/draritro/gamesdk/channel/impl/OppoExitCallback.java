package cn.draritro.gamesdk.channel.impl;

import com.nearme.game.sdk.callback.GameExitCallback;

class OppoExitCallback implements GameExitCallback {
    final OppoSdkChannel channel;

    OppoExitCallback(OppoSdkChannel channel) {
        this.channel = channel;
    }

    @Override
    public void exitGame() {
        if (this.channel.fuseResponse != null) {
            this.channel.fuseResponse.onExit(0L, "游戏退出");
        }

    }
}
