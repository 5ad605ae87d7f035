/*
 * Logs the current Kwai account off. On success it reports logout code 0 through the channel's
 * fuseResponse. On failure it only writes a log line, so the game gets no callback.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.OnLogoffResultListener;

class KwaiLogoffTask implements Runnable {

    final KuaishouChannel channel;

    KwaiLogoffTask(KuaishouChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        KwaiSdk.logoff(new OnLogoffResultListener() {
            @Override
            public void onSuccess() {
                K3Logger.d(K3LogMode.NONE, "kuaishou logoff -> onSuccess");
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onLogout(0L, "注销账号");
                }
            }

            @Override
            public void onFail(int i) {
                // The failure code i is neither logged nor passed to the game.
                K3Logger.d(K3LogMode.NONE, "kuaishou logoff -> onFail");
            }
        });
    }

}
