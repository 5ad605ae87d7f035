// Stand-in for the Kuaishou game SDK's order (the SDK is not served).
package com.kwai.sdk.subbus.pay.model;

public class KwaiPayInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public int productNum;
    public String productDesc;
    public int price;
    public String currencyType;
    public String notifyUrl;
    public String userIp;
    public String extension;
    public String orderId;
    public String sign;

    @Override
    public String toString() {
        return "KwaiPayInfo{orderId=" + orderId + ", productId=" + productId + ", price=" + price + "}";
    }
}
