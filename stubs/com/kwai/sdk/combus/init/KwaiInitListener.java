// Stand-in for the Kuaishou game SDK's init listener (the SDK is not served).
package com.kwai.sdk.combus.init;

public interface KwaiInitListener {
    void onSuccess(String channel);

    void onError(String msg);
}
