// Stand-in for the CH SDK's enter game callback.
package com.chsdk.api;

public interface EnterGameCallBack {
    void success();

    void exit();
}
