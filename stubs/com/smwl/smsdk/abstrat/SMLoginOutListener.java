// Stand-in for the X7 SDK's exit listener.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
    void loginOutSuccess();

    void loginOutFail(String msg);

    void loginOutCancel();
}
