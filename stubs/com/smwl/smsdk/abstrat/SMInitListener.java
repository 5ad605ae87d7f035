// Stand-in for the X7 SDK's init listener.
package com.smwl.smsdk.abstrat;

public interface SMInitListener {
    void onSuccess();

    void onFail(String msg);
}
