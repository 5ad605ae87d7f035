// Stand-in for the Caohua SDK's login result.
package com.caohua.mwsdk;

public class LoginResult {
    public String sdkUserId;
    public String sdkToken;
    public String sdkUserName;
    public int hasAdult;
    public int userAge;
    public String extensionJson;

    @Override
    public String toString() {
        return "LoginResult{sdkUserId=" + sdkUserId + "}";
    }
}
