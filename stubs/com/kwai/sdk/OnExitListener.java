// Stand-in for the Kuaishou game SDK's exit listener (the SDK is not served).
package com.kwai.sdk;

public interface OnExitListener {
    void onExit();

    void onCancel();
}
