package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.hihonor.gamecenter.gcjointsdk.sdk.fallback.callback.AntiAddictionCallback;

class HonorAntiAddictionCallback implements AntiAddictionCallback {
    final HonorChannel channel;

    HonorAntiAddictionCallback(HonorChannel channel) {
        this.channel = channel;
    }

    public void onExit() {
        K3Logger.d(K3LogMode.INIT, "honor 防沉迷退出游戏");
        if (this.channel.fuseResponse != null) {
            this.channel.fuseResponse.onExit(0L, "游戏退出");
        }
    }
}
