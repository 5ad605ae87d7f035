// Stand-in for the 360 game SDK's entry point (the SDK is not served): answers each function code in the SDK's JSON; signs in a stand-in token, pays only when a test sets paid, exits as confirmed.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

public class Matrix {
    public static boolean paid;

    public static void initInApplication(Application application) {
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
        callBack.execute(activity, 2092, "");
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        switch (intent.getIntExtra("function_code", 0)) {
            case 257:
            case 258:
                callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"standin-token\"}}");
                break;
            case 1025:
                callback.onFinished("{\"error_code\":" + (paid ? 0 : 1) + "}");
                break;
            case 2050:
                callback.onFinished("{\"which\":2}");
                break;
        }
    }

    public static void statEventInfo(Context context, HashMap<String, Object> data) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void destroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
