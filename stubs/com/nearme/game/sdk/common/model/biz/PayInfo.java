// Stand-in for OPPO game center SDK's PayInfo (the real SDK is not served).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    public PayInfo(String order, String attach, int amount) {
    }

    public void setProductDesc(String productDesc) {
    }

    public void setProductName(String productName) {
    }

    public void setCallbackUrl(String callbackUrl) {
    }
}
