package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.m4399.operate.OperateCenter;

class Channel4399RechargeListener implements OperateCenter.OnRechargeFinishedListener {
    final Channel4399 owner;

    Channel4399RechargeListener(Channel4399 owner) {
        this.owner = owner;
    }

    public void onRechargeFinished(boolean success, int code, String content) {
        K3Logger.d("Pay: [" + success + ", " + code + ", " + content + "]");

        if (success) {
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onPayFinish(0L, null);
            }
        } else {
            if (owner.fuseResponse != null) {
                owner.fuseResponse.onPayFinish(-2L, null);
            }
        }

    }
}
