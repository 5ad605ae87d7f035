package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.okcn.sdk.callback.OkCallBackEcho;

class PClosure1x2 implements OkCallBackEcho<Void> {
    final KeyiChannel$1 outer;

    PClosure1x2(KeyiChannel$1 outer) {
        this.outer = outer;
    }
    @Override
    public void onSuccess(Void aVoid) {
        onLogoutSuccess(aVoid);
    }

    public void onLogoutSuccess(Void v) {
        K3Logger.d("keyirh 登出成功");
        if (KeyiChannel.responseOf(this.outer.this$0) != null) {
            KeyiChannel.callbackOf(this.outer.this$0).onLogout(0, "账号登出");
        }
    }

    public void onFail() {
        K3Logger.d("keyirh 登出失败");
    }
}
