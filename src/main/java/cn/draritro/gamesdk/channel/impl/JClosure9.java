/*
 * Success listener for the Honor IAP environment check: it does not inspect the IsEnvReadyResult
 * and moves on to DuokuChannel.getProductInfo with the channel, activity and charge info captured
 * at construction.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

class JClosure9 implements OnSuccessListener<IsEnvReadyResult> {

    final DuokuChannel channel;
    final Activity activity;
    final KKKGameChargeInfo info;

    JClosure9(
            DuokuChannel channel,
            Activity activity,
            KKKGameChargeInfo info

    ) {
        this.channel = channel;
        this.activity = activity;
        this.info = info;

    }

    @Override
    public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
        DuokuChannel.getProductInfo(channel, activity, info);
    }
}
