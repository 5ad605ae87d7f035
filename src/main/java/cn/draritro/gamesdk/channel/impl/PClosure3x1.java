/*
 * Logout callback for the owning KeyirhChannel. Success logs and reports onLogout with code 0
 * through fuseResponse, while failure is only logged.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.okcn.sdk.callback.OkCallBackEcho;

class PClosure3x1 implements OkCallBackEcho<Void> {
    final KeyirhChannel outer;

    PClosure3x1(KeyirhChannel outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Void aVoid) {
        onLogoutSuccess(aVoid);
    }

    public void onLogoutSuccess(Void v) {
        K3Logger.d("keyirh logOut -> onSuccess");
        if (this.outer.fuseResponse != null) {
            this.outer.fuseResponse.onLogout(0, "账号登出");
        }
    }

    public void onFail() {
        K3Logger.d("keyirh logOut -> onFail");
    }
}
