// Stand-in for the LDPlayer SDK's payment callback.
package com.ld.sdk.account.api;

public interface PayCallback {
    void callback(int code, String uid, String sign, String timestamp, String desc);
}
