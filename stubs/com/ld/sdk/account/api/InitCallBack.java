// Stand-in for the LDPlayer SDK's init callback.
package com.ld.sdk.account.api;

public interface InitCallBack {
    void callback(int code, String msg);
}
