// Stand-in for the Umipay (ouwan) SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid (2), confirms exit (4).
package net.ouwan.umipay.android.api;

import android.app.Activity;

public class UmipaySDKManager {
    public static boolean paid;
    private static AccountCallbackListener account;

    public static void initSDK(Activity activity, GameParamInfo info, InitCallbackListener init, AccountCallbackListener accountListener) {
        account = accountListener;
        init.onSdkInitFinished(0, "ok");
    }

    public static void showLoginView(Activity activity) {
        account.onLogin(0, new GameUserInfo("umi_user", String.valueOf(System.currentTimeMillis() / 1000), "umi_sign"));
    }

    public static void logoutAccount(Activity activity, String reason) {
        account.onLogout(0, reason);
    }

    public static void showPayView(Activity activity, UmipaymentInfo info, PayCallbackListener listener) {
        listener.onPay(paid ? 2 : 1);
    }

    public static void setGameRolerInfo(Activity activity, int type, GameRolerInfo info) {}

    public static void exitSDK(Activity activity, ExitDialogCallbackListener listener) {
        listener.onExit(4);
    }
}
