/*
 * Handles a failed Honor IAP product query by showing a long toast, logging the exception's
 * errorCode and message under the PAY log mode, and reporting a pay result through the channel's
 * fuseResponse when one is set.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.OnFailureListener;

/**
 * 获取商品信息失败时提示用户并回调支付失败
 */
class JClosure10 implements OnFailureListener {

    final DuokuChannel channel;
    final Activity activity;

    JClosure10(DuokuChannel duokuChannel, Activity activity) {
        this.channel = duokuChannel;
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        K3ToastUtils.showLong(activity, "获取商品信息失败");
        K3Logger.d(
                K3LogMode.PAY,
                String.format("getProductInfo. %d %s", e.errorCode, e.message)
        );

        // charge -> error
        if (channel.fuseResponse != null) {
            channel.fuseResponse
                    .onPayFinish(-2L, null);
        }
    }
}
