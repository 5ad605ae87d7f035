// Stand-in for the okcn SDK's result callback.
package com.okcn.sdk.callback;

public interface OkCallBackEcho<T> {
    void onSuccess(T result);

    void onFail();
}
