// Stand-in for the Kuaishou game SDK's logoff listener (the SDK is not served).
package com.kwai.sdk;

public interface OnLogoffResultListener {
    void onSuccess();

    void onFail(int errCode);
}
