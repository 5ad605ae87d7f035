// Stand-in for Huawei IAP's ConsumeOwnedPurchaseReq (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public void setPurchaseToken(String purchaseToken) {
    }
}
