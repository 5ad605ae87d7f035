// Stand-in for Huawei IAP's PurchaseIntentReq (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public String productId;
    public String developerPayload;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceType(int priceType) {
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
