// Stand-in for Honor IAP's IapClient (the real SDK is not served).
package com.hihonor.iap.sdk;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public interface IapClient {
    interface QuickPayCallback {
        void onSuccess(PurchaseResultInfo resultInfo, PurchaseProductInfo productInfo);

        void onFail(ApiException e);
    }
}
