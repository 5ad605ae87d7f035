// Stand-in for the Kuaishou game SDK's entry point (the SDK is not served): signs in a stand-in account, pays only when a test sets paid, exits as confirmed.
package com.kwai.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

public class KwaiSdk {
    public static boolean paid;

    public static void init(KwaiSdkInitConfig config) {
        config.initListener.onSuccess(getChannel());
    }

    public static void setSplashActivityName(String name) {
    }

    public static void setPrivacyAgree() {
    }

    public static void setCallback(KwaiSdkCallback callback) {
    }

    public static void setupPermissionDelegate(PermissionRequestDelegate delegate) {
    }

    public static String getChannel() {
        return "standin";
    }

    public static void login(OnLoginResultListener listener) {
        listener.onSuccess(new AccountModel());
    }

    public static void logoff(OnLogoffResultListener listener) {
        listener.onSuccess();
    }

    public static void pay(KwaiPayInfo info, KwaiPayResultListener listener) {
        if (paid) {
            listener.onPaySucceed(new KwaiPayResultListener.DataSucceed());
        } else {
            KwaiPayResultListener.DataFailed failed = new KwaiPayResultListener.DataFailed();
            failed.errcode = -1;
            failed.msg = "unpaid";
            listener.onPayFailed(failed);
        }
    }

    public static void exitApp(OnExitListener listener) {
        listener.onExit();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
