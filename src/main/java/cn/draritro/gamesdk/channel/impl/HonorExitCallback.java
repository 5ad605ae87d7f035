package cn.draritro.gamesdk.channel.impl;

import com.hihonor.gamecenter.gcjointsdk.ExitCallback;

class HonorExitCallback implements ExitCallback {
    final HonorChannel channel;

    HonorExitCallback(HonorChannel channel) {
        this.channel = channel;
    }

    public void onExit(int code) {
        // 1、3：退出游戏；0、2：继续游戏；其他值忽略
        if (code == 1 || code == 3) {
            if (this.channel.fuseResponse != null) {
                this.channel.fuseResponse.onExit(0L, "游戏退出");
            }
            return;
        }
        if (code == 0 || code == 2) {
            if (this.channel.fuseResponse != null) {
                this.channel.fuseResponse.onExit(-1L, "继续游戏");
            }
        }
    }


}
