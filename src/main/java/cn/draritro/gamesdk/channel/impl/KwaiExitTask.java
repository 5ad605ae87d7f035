/*
 * Asks the Kwai SDK to exit the game. If the player confirms, it reports exit code 0 through the
 * Kuaishou channel's fuseResponse. Cancelling reports nothing.
 */
package cn.draritro.gamesdk.channel.impl;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.OnExitListener;

class KwaiExitTask implements Runnable {

    final KuaishouChannel channel;

    KwaiExitTask(KuaishouChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        KwaiSdk.exitApp(new OnExitListener() {
            @Override
            public void onExit() {
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onExit(0L, "退出游戏");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
