package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ld.sdk.account.api.InitCallBack;

class LdInitCallback implements InitCallBack {
    final LdmnqChannel outer;

    LdInitCallback(LdmnqChannel outer) {
        this.outer = outer;
    }

    public void callback(int code, String msg) {
        if (code == 0) {
            K3Logger.d("ldmnq init -> 初始化成功");
            if (this.outer.fuseResponse != null) {
                this.outer.fuseResponse.onInit(0, "初始化成功");
            }
        } else {
            K3Logger.d("ldmnq init -> 初始化失败. code:" + code + "，desc:" + msg);
            if (this.outer.fuseResponse != null) {
                this.outer.fuseResponse.onInit(-1, "初始化失败");
            }
        }
    }
}
