// Stand-in for the Bilibili game SDK's exit callback (the SDK is not served).
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
