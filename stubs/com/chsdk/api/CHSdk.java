// Stand-in for the CH (chsdk) game SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.chsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class CHSdk {
    public static boolean paid;

    public static void onApplicationCreate(Application application) {}

    public static void init(Activity activity, int orientation, InitCallBack callback) {
        callback.initFinished(true);
    }

    public static void login(Activity activity, LoginCallBack callback, boolean auto) {
        callback.success("ch", "ch_user", "ch_token");
    }

    public static void switchAccount(Activity activity, SwitchAccountCallBack callback) {
        callback.finish();
    }

    public static void onlinePay(Activity activity, String orderId, int money, int count, String productName, String ext, String notifyUrl, PayCallBack callback) {
        if (paid) callback.success(orderId);
        else callback.failed("unpaid");
    }

    public static void updateLevel(String roleName, int level, UpdateRoleCallBack callback) {
        callback.success();
    }

    public static void enterGame(Activity activity, String serverId, String serverName, String roleId, String roleName, int level, EnterGameCallBack callback) {
        callback.success();
    }

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void handleCHPayStatus(Activity activity, Intent data, int requestCode, int resultCode) {}

    public static void handleBackAction(Activity activity, ExitCallBack callback) {
        callback.exit();
    }
}
