// Stand-in for the LDPlayer SDK's exit dialog callback.
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String msg);
}
