/*
 * Callback for a Void SDK call on behalf of a KeyirhChannel. Success logs and reports onLogout
 * with code 0 through the channel's fuseResponse.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.okcn.sdk.callback.OkCallBackEcho;

class PClosure1x2 implements OkCallBackEcho<Void> {
    final KeyirhChannel outer;

    PClosure1x2(KeyirhChannel outer) {
        this.outer = outer;
    }
    @Override
    public void onSuccess(Void aVoid) {
        onLogoutSuccess(aVoid);
    }

    public void onLogoutSuccess(Void v) {
        K3Logger.d("keyirh 登出成功");
        if (this.outer.fuseResponse != null) {
            this.outer.fuseResponse.onLogout(0, "账号登出");
        }
    }

    /**
     * Failure is only logged, and nothing reaches fuseResponse.
     */
    public void onFail() {
        K3Logger.d("keyirh 登出失败");
    }
}
