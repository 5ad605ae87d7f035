// Stand-in for the Zhile SDK's exit callback.
package com.zsdk.sdklib.open;

public interface IZSDKExitCallback {
    void onCancel();

    void onExit();
}
