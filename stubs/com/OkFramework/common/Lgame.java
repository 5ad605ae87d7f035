// Stand-in for the Keyi (OkFramework) SDK: signs in a stand-in account, takes payments without answering (unpaid), confirms exit.
package com.OkFramework.common;

import android.app.Activity;
import android.content.Intent;

public class Lgame {
    private static UserApiListenerInfo userListener;

    public static void setWelcome(boolean show) {}

    public static void onCreate(Activity activity) {}

    public static void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public static void init(Activity activity, String appId, String appKey, InitListener listener) {
        listener.initSuccess("ok");
    }

    public static void login(Activity activity, LoginListener listener) {
        listener.loginSuccess(new LoginMessageInfo("keyi", "keyi_user", "keyi_token"));
    }

    public static void logout(Activity activity) {
        if (userListener != null) userListener.onLogout("logout");
    }

    public static void payment(Activity activity, PaymentInfo info) {}

    public static void setExtraData(Activity activity, ExtraDataInfo info) {}

    public static void exit(Activity activity, ExitListener listener) {
        listener.ExitSuccess("exit");
    }

    public static void onStart(Activity activity) {}

    public static void onRestart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public static void onNewIntent(Intent intent) {}
}
