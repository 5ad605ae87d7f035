// Stand-in for the CH SDK's switch account callback.
package com.chsdk.api;

public interface SwitchAccountCallBack {
    void finish();
}
