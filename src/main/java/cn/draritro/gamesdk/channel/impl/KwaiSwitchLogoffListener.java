/*
 * Listener for the logoff step of an account switch. A successful logoff is reported through the
 * channel's fuseResponse as logout code 0 with a switch-account message. A failed logoff is
 * ignored without logging.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.kwai.sdk.OnLogoffResultListener;

class KwaiSwitchLogoffListener implements OnLogoffResultListener {

    final KuaishouChannel channel;

    KwaiSwitchLogoffListener(KuaishouChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onSuccess() {
        K3Logger.d(K3LogMode.NONE, "kuaishou switchAccount -> logoff -> onSuccess");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogout(0L, "切换账号");
        }
    }

    @Override
    public void onFail(int i) {

    }

}
