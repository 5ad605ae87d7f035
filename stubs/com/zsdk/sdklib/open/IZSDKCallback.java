// Stand-in for the Zhile SDK's account and payment callback.
package com.zsdk.sdklib.open;

import com.zsdk.sdklib.open.respinfo.UserResp;

public interface IZSDKCallback {
    void onLoginSuccess(UserResp userResp);

    void onLoginFailure(int code, String msg);

    void onLogout();

    void onPayResponse();

    void onPayFailure(int code, String msg);
}
