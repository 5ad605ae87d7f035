// Stand-in for the Baidu game SDK's entry point (the SDK is not served): signs in a stand-in account, pays only when a test sets paid, exits as confirmed.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
    public static boolean paid;
    private static String uid;

    public static void initApplication(Application application) {
    }

    public static void oldDKSdkSetting(String appId, String appKey) {
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
    }

    public static void login(Activity activity, IResponse<Void> response) {
        uid = "10001";
        response.onResponse(0, "login success", null);
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return uid == null ? null : "standin-token";
    }

    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static void logout() {
        uid = null;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        if (paid) {
            response.onResponse(0, "paid", order);
        } else {
            response.onResponse(-30, "unpaid", order);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void destroy() {
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }
}
