// Stand-in for Tencent YSDK's login record (the SDK is not served).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    String accessToken;
    String payToken;

    public UserLoginRet(int platform, String openId, String accessToken, String payToken) {
        this.platform = platform;
        this.open_id = openId;
        this.pf = "standin-pf";
        this.pf_key = "standin-pfkey";
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
