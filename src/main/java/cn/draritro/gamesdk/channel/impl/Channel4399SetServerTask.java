package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.m4399.operate.OperateCenter;

class Channel4399SetServerTask implements Runnable {
    final Channel4399 owner;
    final KKKGameRoleData _roleData;

    Channel4399SetServerTask(Channel4399 owner, KKKGameRoleData roleData) {
        this.owner = owner;
        this._roleData = roleData;
    }

    @Override
    public void run() {
        OperateCenter.getInstance().setServer("" + _roleData.getServerId());
    }
}
