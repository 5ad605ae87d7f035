// Stand-in for the LDPlayer SDK's login callback.
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void callback(int status, String uid, String timestamp, String sign, String desc);
}
