// Stand-in for the Keyi fusion (okcn) SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid, closes the game when asked to exit.
package com.okcn.common;

import android.app.Activity;
import android.content.Intent;

import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.OkInitEntity;
import com.okcn.sdk.entity.OkPayEntity;
import com.okcn.sdk.entity.OkRoleEntity;
import com.okcn.sdk.entity.response.ResponseLoginData;

public class OkCommonSdk {
    public static boolean paid;
    private static final OkCommonSdk INSTANCE = new OkCommonSdk();

    public static OkCommonSdk getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {}

    public void init(Activity activity, OkInitEntity entity, OkCallBackEcho<Void> callback) {
        callback.onSuccess(null);
    }

    public void setLogoutListener(Activity activity, OkCallBackEcho<Void> callback) {}

    public void login(Activity activity, OkCallBackEcho<ResponseLoginData> callback) {
        callback.onSuccess(new ResponseLoginData("ok_user", String.valueOf(System.currentTimeMillis() / 1000), "ok_sign"));
    }

    public void logOut(Activity activity, OkCallBackEcho<Void> callback) {
        callback.onSuccess(null);
    }

    public void pay(Activity activity, OkPayEntity entity, OkCallBackEcho<Void> callback) {
        if (paid) callback.onSuccess(null);
        else callback.onFail();
    }

    public void sendRoleLoginData(Activity activity, OkRoleEntity entity) {}

    public void sendRoleCreateData(Activity activity, OkRoleEntity entity) {}

    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity entity) {}

    public void showExitGameDialog(Activity activity) {
        activity.finish();
    }

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {}

    public void handleIntent(Intent intent, Activity activity) {}

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
}
