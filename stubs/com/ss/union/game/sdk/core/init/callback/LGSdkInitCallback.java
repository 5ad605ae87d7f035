// Stand-in for the Momoyu (ByteDance union game) SDK's init callback.
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitSuccess(String deviceID, String installID, String ssID, String uuID);

    void onInitFailed(int code, String msg);
}
