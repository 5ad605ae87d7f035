// Stand-in for the CH SDK's init callback.
package com.chsdk.api;

public interface InitCallBack {
    void updateDialogClosed();

    void initFinished(boolean success);

    void exit();
}
