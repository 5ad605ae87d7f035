package cn.draritro.gamesdk.channel.impl;

import cn.m4399.operate.OperateCenter;

class DClosure7 implements OperateCenter.OnQuitGameListener {
    final Channel4399 owner;

    DClosure7(Channel4399 owner) {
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
