// Stand-in for the Youlong SDK's auth callback.
package com.ylwl.supersdk.callback;

public interface YLAuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
