// Stand-in for the LDPlayer (Leidian) emulator SDK's manager: grants the user's consent, signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

public class LdSdkManger {
    public static boolean paid;
    private static final LdSdkManger INSTANCE = new LdSdkManger();

    public static LdSdkManger getInstance() {
        return INSTANCE;
    }

    public void checkUserEmpower(Activity activity, String extra, UserEmpowerCallback callback) {
        callback.callback(true);
    }

    public void init(Activity activity, LdInfo info, InitCallBack callback) {
        callback.callback(0, "ok");
    }

    public void showLoginView(Activity activity, LoginCallBack callback) {
        callback.callback(0, "ld_user", String.valueOf(System.currentTimeMillis() / 1000), "ld_sign", "ok");
    }

    public void showChargeView(Activity activity, LdPayInfo info, PayCallback callback) {
        callback.callback(paid ? 0 : 1, "ld_user", "ld_sign", String.valueOf(System.currentTimeMillis() / 1000), paid ? "paid" : "unpaid");
    }

    public void enterGame(Activity activity, LdGameInfo info, EntryCallback callback) {
        callback.callback(0, "ok");
    }

    public void showExitView(Activity activity, ExitCallBack callback) {
        callback.onFinish(0, "exit");
    }

    public void showFloatView(Activity activity) {}

    public void hideFlowView(Activity activity) {}

    public void DoRelease(Activity activity) {}
}
