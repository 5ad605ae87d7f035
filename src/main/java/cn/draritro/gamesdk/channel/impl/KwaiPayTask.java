/*
 * Starts a Kwai payment with a ready-made KwaiPayInfo and maps the result to
 * fuseResponse.onPayFinish: 0 on success and -2 on failure, with null data in both cases. Failure
 * details reach only the log.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

class KwaiPayTask implements Runnable {

    final KuaishouChannel channel;
    final KwaiPayInfo info;

    KwaiPayTask(KuaishouChannel channel, KwaiPayInfo info) {
        this.channel = channel;
        this.info = info;
    }

    @Override
    public void run() {
        KwaiSdk.pay(info, new KwaiPayResultListener() {

            @Override
            public void onPayFailed(DataFailed dataFailed) {
                // Builds a log line such as "errcode=… msg=…". A null dataFailed leaves msg null,
                // which the concatenation below prints as "null".
                String msg = dataFailed != null ? "errcode=" + dataFailed.errcode + " msg=" + dataFailed.msg : null;
                K3Logger.d(K3LogMode.PAY, "kuaishou pay -> onPayFailed. " + msg);
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(-2L, null);
                }
            }

            @Override
            public void onPaySucceed(DataSucceed dataSucceed) {
                K3Logger.d(K3LogMode.PAY, "kuaishou pay -> onPaySucceed");
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(0L, null);
                }
            }

        });
    }

}
