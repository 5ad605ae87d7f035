package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

class HonorPayCallback implements IapClient.QuickPayCallback {
    final HonorChannel channel;

    HonorPayCallback(HonorChannel channel) {
        this.channel = channel;
    }

    public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
        K3Logger.d(K3LogMode.PAY, "支付成功，purchaseResultInfo=" + purchaseResultInfo + " productInfo=" + purchaseProductInfo);
        if (this.channel.fuseResponse != null) {
            this.channel.fuseResponse.onPayFinish(0L, null);
        }
    }

    public void onFail(ApiException apiException) {
        K3Logger.d(K3LogMode.PAY, "支付失败，" + apiException);
        if (this.channel.fuseResponse != null) {
            this.channel.fuseResponse.onPayFinish(-2L, null);
        }
    }
}
