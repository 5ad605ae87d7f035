// Stand-in for Xiaomi game center SDK's MiBuyInfo (the real SDK is not served).
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    public void setCpOrderId(String cpOrderId) {
    }

    public void setCpUserInfo(String cpUserInfo) {
    }

    public void setAmount(int amount) {
    }
}
