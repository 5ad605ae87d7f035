// Stand-in for the CH SDK's payment callback.
package com.chsdk.api;

public interface PayCallBack {
    void success(String msg);

    void failed(String msg);
}
