// Stand-in for Honor IAP's ProductOrderIntentWithPriceReq (the real SDK is not served).
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentWithPriceReq {
    private String productId;
    private String bizOrderNo;
    private long price;

    public void setProductType(int productType) {
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setCurrency(String currency) {
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductName(String productName) {
    }

    public void setDeveloperPayload(String developerPayload) {
    }

    public void setNeedSandboxTest(int needSandboxTest) {
    }

    @Override
    public String toString() {
        return "productId=" + productId + " bizOrderNo=" + bizOrderNo + " price=" + price;
    }
}
