/*
 * Handles the server's reply to a delivery notice for the order held in the OrderNoticeRequest.
 * Code 0 means delivered: the loading view is hidden if this request showed one, the purchase is
 * consumed and, when notifySuccess is set, the game is told. Any other code resends the notice
 * until a retry limit, after which only the loading view is closed.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;

import com.huawei.hms.iap.Iap;

class OrderNoticeCallback implements K3RequestCallback {
    final OrderNoticeRequest request;

    OrderNoticeCallback(OrderNoticeRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(K3ResultInfo resultInfo) {
        if (resultInfo.code == 0) {
            if (request.showLoading) {
                HuaweiChannel.hideLoading();
            }
            K3Logger.d(K3LogMode.PAY, "orderNotice -> 发货成功，" + request.orderId);
            // Creates the shared client from the request's activity when none exists yet, because
            // consumption needs one.
            if (HuaweiChannel.getIapClient() == null) {
                HuaweiChannel.iapClient = Iap.getIapClient(request.activity);
            }
            HuaweiIapUtils.consumeOwnedPurchase(HuaweiChannel.getIapClient(), request.purchaseToken);//发货成功后调起消耗接口
            if (request.notifySuccess && HuaweiChannel.getCallback() != null) {
                HuaweiChannel.getCallback().onResponse(0, "购买成功", null);
            }
        } else {
            // For a request with retryCount 0, the resends carry 1, 2 and 3; a failed reply at 3
            // stops, and the game callback receives no result.
            if (request.retryCount < 3) {
                K3Logger.d(K3LogMode.PAY, "orderNotice -> 发货失败，" + request.orderId + "，第" + (request.retryCount + 1) + "次重试");
                HuaweiChannel.noticeOrderWithRetry(request.activity, request.productId, request.developerPayload, request.purchaseToken, request.orderId, 5000, request.retryCount + 1, request.notifySuccess, request.showLoading, request.restore);
            } else {
                if (request.showLoading) {
                    HuaweiChannel.hideLoading();
                }
                K3Logger.d(K3LogMode.PAY, "orderNotice -> 发货失败，" + request.orderId + "，不再重试");
            }
        }
    }
}
