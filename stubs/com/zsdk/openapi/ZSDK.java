// Stand-in for the Zhile (zsdk) SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.zsdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.zsdk.sdklib.open.IZSDKCallback;
import com.zsdk.sdklib.open.IZSDKExitCallback;
import com.zsdk.sdklib.open.IZSDKInitCallback;
import com.zsdk.sdklib.open.reqinfo.OrderReq;
import com.zsdk.sdklib.open.reqinfo.RoleInfoReq;
import com.zsdk.sdklib.open.respinfo.UserResp;

public class ZSDK {
    public static boolean paid;
    private static final ZSDK INSTANCE = new ZSDK();
    private IZSDKCallback callback;

    public static ZSDK getInstance() {
        return INSTANCE;
    }

    public void setZSDKCallback(IZSDKCallback callback) {
        this.callback = callback;
    }

    public void initSDK(Activity activity, IZSDKInitCallback callback) {
        callback.onInitResponse(1, "ok");
    }

    public void login(Activity activity) {
        callback.onLoginSuccess(new UserResp("zsdk_user", "zsdk_token"));
    }

    public void pay(Activity activity, OrderReq order) {
        if (paid) callback.onPayResponse();
        else callback.onPayFailure(-1, "unpaid");
    }

    public void logout(Activity activity) {
        callback.onLogout();
    }

    public void setRoleData(RoleInfoReq roleInfo) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onExit(Activity activity, IZSDKExitCallback callback) {
        callback.onExit();
    }
}
