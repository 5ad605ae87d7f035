// Stand-in for the Youlong SDK's payment callback.
package com.ylwl.supersdk.callback;

public interface YLPayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
