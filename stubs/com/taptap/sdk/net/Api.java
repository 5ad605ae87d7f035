// Stand-in for TapTap login SDK's API callback holder (the SDK is not served).
package com.taptap.sdk.net;

public class Api {
    public interface ApiCallback<T> {
        void onSuccess(T data);

        void onError(Throwable error);
    }
}
