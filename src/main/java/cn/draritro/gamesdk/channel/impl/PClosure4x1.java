package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ld.sdk.account.api.EntryCallback;

class PClosure4x1 implements EntryCallback {
    final LdmnqChannel outer;

    PClosure4x1(LdmnqChannel outer) {
        this.outer = outer;
    }
    public void callback(int code, String msg) {
        K3Logger.d("ldmnq sendRole -> code = "+code+" msg = "+msg);
    }
}
