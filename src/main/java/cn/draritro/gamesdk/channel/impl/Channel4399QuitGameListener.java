package cn.draritro.gamesdk.channel.impl;

import cn.m4399.operate.OperateCenter;

class Channel4399QuitGameListener implements OperateCenter.OnQuitGameListener {
    final Channel4399 owner;

    Channel4399QuitGameListener(Channel4399 owner) {
        this.owner = owner;
    }

    public void onQuitGame(boolean confirm) {
        if (confirm) {
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onExit(0L, "游戏退出");
            }
        } else {
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onExit(-1L, "继续游戏");
            }
        }
    }
}
