package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

class OrderNoticeRequest {
    final Activity activity;
    final String productId;
    final String developerPayload;
    final String purchaseToken;
    final String orderId;
    final int retryCount;
    final boolean notifySuccess;
    final boolean showLoading;
    final boolean restore;

    OrderNoticeRequest(Activity activity, String data, String signature, String purchaseToken, String developerPayload,
                       int retryCount, boolean isPaying, boolean showDialog, boolean hasPendingOrder) {
        this.activity = activity;
        this.productId = data;
        this.developerPayload = signature;
        this.purchaseToken = purchaseToken;
        this.orderId = developerPayload;
        this.retryCount = retryCount;
        this.notifySuccess = isPaying;
        this.showLoading = showDialog;
        this.restore = hasPendingOrder;
    }
}
