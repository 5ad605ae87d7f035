// Stand-in for Huawei IAP's OwnedPurchasesReq (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }

    public void setContinuationToken(String continuationToken) {
    }
}
