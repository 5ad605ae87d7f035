/*
 * Success listener for a product-info query: it ignores the returned ProductInfoResult and starts
 * payment through DuokuChannel.startPay with the channel, activity and charge info captured at
 * construction.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

class JClosure11 implements OnSuccessListener<ProductInfoResult> {

    final DuokuChannel channel;
    final Activity activity;
    final KKKGameChargeInfo info;

    JClosure11(DuokuChannel duokuChannel, Activity activity, KKKGameChargeInfo info) {
        this.channel = duokuChannel;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(ProductInfoResult productInfoResult) {
        DuokuChannel.startPay(channel, activity, info);
    }
}
