// Stand-in for the X7 (smwl) SDK's platform manager: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.smwl.smsdk.app;

import android.app.Activity;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.RoleInfo;
import com.smwl.smsdk.bean.SMUserInfo;

public class SMPlatformManager {
    public static boolean paid;
    private static final SMPlatformManager INSTANCE = new SMPlatformManager();
    private SMLoginListener loginListener;

    public static SMPlatformManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String gameKey, SMInitListener listener) {
        listener.onSuccess();
    }

    public void login(Activity activity, SMLoginListener listener) {
        loginListener = listener;
        listener.onLoginSuccess(new SMUserInfo("x7_token"));
    }

    public void logout() {
        if (loginListener != null) loginListener.onLogoutSuccess();
    }

    public void smExitCurrent() {}

    public void pay(Activity activity, PayInfo payInfo, SMPayListener listener) {
        if (paid) listener.onPaySuccess("paid");
        else listener.onPayFailed("unpaid");
    }

    public void smAfterChooseRoleSendInfo(Activity activity, RoleInfo roleInfo) {}

    public void exitApp(SMLoginOutListener listener) {
        listener.loginOutSuccess();
    }
}
