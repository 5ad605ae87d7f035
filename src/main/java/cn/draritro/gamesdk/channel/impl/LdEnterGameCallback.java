package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ld.sdk.account.api.EntryCallback;

class LdEnterGameCallback implements EntryCallback {
    final LdmnqChannel outer;

    LdEnterGameCallback(LdmnqChannel outer) {
        this.outer = outer;
    }
    public void callback(int code, String msg) {
        K3Logger.d("ldmnq sendRole -> code = "+code+" msg = "+msg);
    }
}
