// Stand-in for the CH SDK's login callback.
package com.chsdk.api;

public interface LoginCallBack {
    void success(String userName, String userId, String token);

    void failed(String message);

    void exit();
}
