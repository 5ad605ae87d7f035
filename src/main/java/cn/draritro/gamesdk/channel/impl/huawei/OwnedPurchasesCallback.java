/*
 * Decides from the owned purchases whether a subscription purchase may start. Each entry is
 * parsed, and if it is a valid subscription in the same product group, its product id is compared.
 * The same product blocks the purchase as already subscribed, and a different product blocks it
 * because the group allows one subscription at a time. Only when nothing blocks is
 * HuaweiChannel.launchPurchase called; each block shows a toast and reports -1 to the game
 * callback.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

class OwnedPurchasesCallback implements LoginCallback<OwnedPurchasesResult> {
    /**
     * Subscription group id from the product lookup, compared with each purchase's group.
     */
    final String productGroup;
    final KKKGameChargeInfo chargeInfo;
    final Activity activity;
    final IapClient iapClient;

    OwnedPurchasesCallback(String pg, KKKGameChargeInfo info, Activity act, IapClient client) {
        productGroup = pg;
        chargeInfo = info;
        activity = act;
        iapClient = client;
    }

    @Override
    public void onSuccess(OwnedPurchasesResult res) {
        boolean isSubed = false; //当前商品是否已经订阅
        if (res != null && res.getInAppPurchaseDataList() != null) {
            for (int i = 0; i < res.getInAppPurchaseDataList().size(); i++) {
                try {
                    K3Logger.d(K3LogMode.PAY, "querySubscriptionPurchases：" + res.getInAppPurchaseDataList().get(i));
                    // Each entry is a JSON string; a parse failure is caught per entry, so a bad
                    // entry is skipped and the loop goes on.
                    InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(res.getInAppPurchaseDataList().get(i));
                    // 同组且仍有效的订阅：同一商品视为已订阅，不同商品则不允许同时订阅
                    if (inAppPurchaseData.isSubValid() && TextUtils.equals(productGroup, inAppPurchaseData.getProductGroup())) {
                        // For example, with product A valid in group G, buying A sets isSubed,
                        // while buying B in G returns early below.
                        if (TextUtils.equals(chargeInfo.getProductId(), inAppPurchaseData.getProductId())) {
                            isSubed = true;
                            break;
                        } else {
                            K3Logger.d(K3LogMode.PAY, "querySubscriptionPurchases不支持同组商品同时订阅");
                            K3ToastUtils.showLong(activity, "不支持同组商品同时订阅");
                            if (HuaweiChannel.getCallback() != null) {
                                HuaweiChannel.getCallback().onResponse(-1, "不支持同组商品同时订阅", null);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    K3Logger.d(K3LogMode.PAY, "querySubscriptionPurchases异常，" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (isSubed) {
            K3Logger.d(K3LogMode.PAY, "当前商品已订阅有效，不允许重复订阅");
            K3ToastUtils.showLong(activity, "当前商品已订阅有效，不允许重复订阅");
            if (HuaweiChannel.getCallback() != null) {
                HuaweiChannel.getCallback().onResponse(-1, "当前商品已订阅有效，不允许重复订阅", null);
            }
        } else {
            // Also reached when the list is null or every entry failed to parse, so those cases go
            // on to purchase.
            HuaweiChannel.launchPurchase(activity, iapClient, chargeInfo);
        }
    }

    @Override
    public void onError(Exception e) {
        K3Logger.d(K3LogMode.PAY, "querySubscriptionPurchases失败，" + e.getMessage());
        if (HuaweiChannel.getCallback() != null) {
            HuaweiChannel.getCallback().onResponse(-1, "查询已订阅商品信息失败", null);
        }
    }
}
