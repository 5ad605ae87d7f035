// Stand-in for the Kuaishou game SDK's signed-in account (the SDK is not served).
package com.kwai.sdk.subbus.account.login.bean;

public class AccountModel {
    public String getSdkUserId() {
        return "10001";
    }

    public String getSdkToken() {
        return "standin-token";
    }
}
