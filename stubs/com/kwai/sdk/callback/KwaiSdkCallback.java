// Stand-in for the Kuaishou game SDK's account events (the SDK is not served).
package com.kwai.sdk.callback;

public interface KwaiSdkCallback {
    void switchAccount();

    void forceLogout();

    void onPrivacyAgree(boolean isFirst);
}
