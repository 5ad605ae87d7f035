// Stand-in for Meizu game SDK: signed in with a stand-in adult account, billing unpaid unless a test sets paid, exit confirmed.
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;

public class MzGameCenterPlatform {
    public static boolean paid = false;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void login(Activity activity, MzLoginListener listener) {
        listener.onLoginResult(0, new MzAccountInfo(), "login success");
    }

    public static void logout(Activity activity, MzLoginListener listener) {
        listener.onLoginResult(0, null, "logout");
    }

    public static void getMzAuthInfo(Activity activity, String appId, MzAccountInfo info, MzAuthInfoListener listener) {
        listener.onSuccess(1, new MzAuthInfo());
    }

    public static void authenticateID(Activity activity, MzAuthenticateListener listener) {
        listener.onAuthenticateIDResult(0, "verified");
    }

    public static void payOnline(Activity activity, Bundle buyInfo, MzPayListener listener) {
        listener.onPayResult(paid ? 0 : 1, buyInfo, paid ? "paid" : "unpaid");
    }

    public static void submitRoleInfo(Activity activity, Bundle roleInfo) {
    }

    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(1, "exit");
    }
}
