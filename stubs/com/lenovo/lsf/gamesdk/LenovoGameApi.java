// Stand-in for Lenovo game SDK: signed in with a stand-in account, billing unpaid unless a test sets paid, exit confirmed.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

public class LenovoGameApi {
    public static boolean paid = false;

    public static void doInit(Activity activity, String appId) {
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        result.onFinished(true, "standin-lpsust");
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        result.onPayResult(paid ? 1001 : 1003, String.valueOf(request.params.get("waresid")), "");
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        result.onFinished(true, "");
    }
}
