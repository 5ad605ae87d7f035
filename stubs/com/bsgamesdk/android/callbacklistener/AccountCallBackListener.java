// Stand-in for the Bilibili game SDK's account listener (the SDK is not served).
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
