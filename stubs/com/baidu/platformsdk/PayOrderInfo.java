// Stand-in for the Baidu platform SDK's order (the SDK is not served).
package com.baidu.platformsdk;

public class PayOrderInfo {
    public void setCooperatorOrderSerial(String orderId) {
    }

    public void setProductName(String name) {
    }

    public void setTotalPriceCent(long cent) {
    }

    public void setRatio(int ratio) {
    }

    public void setExtInfo(String extInfo) {
    }

    public void setCpUid(String uid) {
    }
}
