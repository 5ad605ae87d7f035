/*
 * Continues the purchase once product details arrive: subscriptions (price type 2) go through the
 * owned-subscription check with the product's group id, and other types go straight to the
 * purchase launch. A null or empty product list, or an exception, ends the flow with code -1 to
 * the game callback.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfoResult;

class ProductInfoCallback implements LoginCallback<ProductInfoResult> {
    final KKKGameChargeInfo chargeInfo;
    final Activity activity;
    final IapClient iapClient;

    ProductInfoCallback(KKKGameChargeInfo info, Activity act, IapClient client) {
        chargeInfo = info;
        activity = act;
        iapClient = client;
    }

    @Override
    public void onSuccess(ProductInfoResult res) {
        if (res != null && res.getProductInfoList() != null && res.getProductInfoList().size() > 0) {
            if (chargeInfo.getPriceType() == 2) {
                // Only the first product is read, because the lookup asks for the charge info's
                // single product id.
                String subGroupId = res.getProductInfoList().get(0).getSubGroupId();
                K3Logger.d(K3LogMode.PAY, "当前商品订阅组ID：" + subGroupId);
                HuaweiChannel.checkSubscribed(activity, iapClient, chargeInfo, subGroupId);
            } else {
                HuaweiChannel.launchPurchase(activity, iapClient, chargeInfo);
            }
        } else {
            K3Logger.d(K3LogMode.PAY,"获取商品信息失败，productId=" + chargeInfo.getProductId() + "，priceType=" + chargeInfo.getPriceType());
            if (HuaweiChannel.getCallback() != null) {
                HuaweiChannel.getCallback().onResponse(-1, "获取商品信息失败", null);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        K3Logger.d(K3LogMode.PAY,"获取商品信息失败，productId=" + chargeInfo.getProductId() + "，priceType=" + chargeInfo.getPriceType());
        // Unlike the empty-list branch, an exception is also passed to IapErrorHandler before the
        // game is told.
        IapErrorHandler.handleIapException(activity, e);
        if (HuaweiChannel.getCallback() != null) {
            HuaweiChannel.getCallback().onResponse(-1, "获取商品信息失败", null);
        }
    }
}
