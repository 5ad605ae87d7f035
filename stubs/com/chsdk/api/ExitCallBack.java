// Stand-in for the CH SDK's exit callback.
package com.chsdk.api;

public interface ExitCallBack {
    void exit();
}
