// Stand-in for the Youlong (ylwl) super SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.ylwl.supersdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ylwl.supersdk.callback.YLAuthCallBack;
import com.ylwl.supersdk.callback.YLExitCallBack;
import com.ylwl.supersdk.callback.YLLoginCallBack;
import com.ylwl.supersdk.callback.YLLogoutCallBack;
import com.ylwl.supersdk.callback.YLPayCallBack;
import com.ylwl.supersdk.model.params.PayParams;
import com.ylwl.supersdk.model.params.UserInfo;

public class YLSuperSDK {
    public static boolean paid;
    private static YLLogoutCallBack logoutCallBack;

    public static void appOnCreate(Application application) {}

    public static void appAttachBaseContext(Context base) {}

    public static void onCreate(Activity activity) {}

    public static void auth(Activity activity, String extra, YLAuthCallBack callBack) {
        callBack.onAuthSuccess();
    }

    public static void registerLogoutCallBack(YLLogoutCallBack callBack) {
        logoutCallBack = callBack;
    }

    public static void login(Activity activity, YLLoginCallBack callBack) {
        callBack.onLoginSuccess(new UserInfo("yl_user", "yl_token"));
    }

    public static void logoutAccount() {
        if (logoutCallBack != null) logoutCallBack.onLogout();
    }

    public static void pay(Activity activity, PayParams params, YLPayCallBack callBack) {
        if (paid) callBack.onPaySuccess();
        else callBack.onPayFailed();
    }

    public static void setUserGameRole(Activity activity, String roleName, String serverName, String serverId, String nickName, String roleId, int level) {}

    public static void onStart(Activity activity) {}

    public static void onRestart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void onNewIntent(Activity activity, Intent intent) {}

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public static void exit(Activity activity, YLExitCallBack callBack) {
        callBack.onExit();
    }
}
