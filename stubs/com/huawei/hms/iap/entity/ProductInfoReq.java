// Stand-in for Huawei IAP's ProductInfoReq (the real SDK is not served).
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    public List<String> productIds;

    public void setPriceType(int priceType) {
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
