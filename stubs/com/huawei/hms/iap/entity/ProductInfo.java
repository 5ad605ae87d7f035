// Stand-in for Huawei IAP's ProductInfo (the real SDK is not served).
package com.huawei.hms.iap.entity;

public class ProductInfo {
    public String getSubGroupId() {
        return null;
    }
}
