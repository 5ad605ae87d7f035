/*
 * After a successful environment check, moves the purchase on to the product lookup for the stored
 * charge info. On failure it lets IapErrorHandler react to the exception and reports code -1 to
 * the game's callback.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.huawei.hms.iap.entity.IsEnvReadyResult;

/**
 * 华为IAP环境检查回调：环境可用时继续查询商品信息
 */
class IsEnvReadyCallback implements LoginCallback<IsEnvReadyResult> {
    final Activity activity;
    final KKKGameChargeInfo chargeInfo;

    IsEnvReadyCallback(Activity act, KKKGameChargeInfo info) {
        activity = act;
        chargeInfo = info;
    }

    @Override
    public void onSuccess(IsEnvReadyResult result) {
        if (result != null) {
            K3Logger.d(K3LogMode.PAY, "支持华为IAP支付服务");
            // The client is read from HuaweiChannel's shared state, not kept in this callback.
            HuaweiChannel.queryProductInfo(activity, HuaweiChannel.getIapClient(), chargeInfo);
        }
    }

    @Override
    public void onError(Exception e) {
        K3Logger.d(K3LogMode.PAY, "不支持华为IAP支付服务");
        IapErrorHandler.handleIapException(activity, e);
        if (HuaweiChannel.getCallback() != null) {
            HuaweiChannel.getCallback().onResponse(-1, "不支持华为IAP支付服务", null);
        }
    }
}
