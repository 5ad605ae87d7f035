// Stand-in for the Bilibili game SDK's init callback (the SDK is not served).
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
