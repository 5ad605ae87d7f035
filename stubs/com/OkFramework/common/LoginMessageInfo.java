// Stand-in for the Keyi SDK's signed-in user.
package com.OkFramework.common;

public class LoginMessageInfo {
    private final String userName;
    private final String userCode;
    private final String loginToken;

    public LoginMessageInfo(String userName, String userCode, String loginToken) {
        this.userName = userName;
        this.userCode = userCode;
        this.loginToken = loginToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
