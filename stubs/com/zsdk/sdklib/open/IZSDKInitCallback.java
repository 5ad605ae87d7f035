// Stand-in for the Zhile SDK's init callback.
package com.zsdk.sdklib.open;

public interface IZSDKInitCallback {
    void onInitResponse(int code, String msg);
}
