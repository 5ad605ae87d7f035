// Stand-in for Huawei IAP's ProductInfoResult: one product for each id asked for.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> list = new ArrayList<>();

    public ProductInfoResult(List<String> productIds) {
        for (String id : productIds) {
            list.add(new ProductInfo());
        }
    }

    public List<ProductInfo> getProductInfoList() {
        return list;
    }
}
