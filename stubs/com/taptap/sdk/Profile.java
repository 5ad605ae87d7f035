// Stand-in for TapTap login SDK's user profile (the SDK is not served).
package com.taptap.sdk;

public class Profile {
    public String getOpenid() {
        return "standin-openid";
    }

    public String getUnionid() {
        return "standin-unionid";
    }
}
