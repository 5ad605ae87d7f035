// Stand-in for the LDPlayer SDK's role report callback.
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String msg);
}
