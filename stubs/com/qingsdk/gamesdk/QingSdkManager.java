// Stand-in for the Qing (yzc) SDK's manager: signs in a stand-in account, answers billing unpaid unless a test sets paid.
package com.qingsdk.gamesdk;

import android.app.Activity;

import com.qingsdk.gamesdk.listener.OnInitSdkListener;
import com.qingsdk.gamesdk.listener.OnLoginListener;
import com.qingsdk.gamesdk.listener.OnLogoutListener;
import com.qingsdk.gamesdk.listener.OnPaymentListener;
import com.qingsdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.qingsdk.gamesdk.model.CustomPayParam;
import com.qingsdk.gamesdk.model.LogincallBack;
import com.qingsdk.gamesdk.model.PaymentCallbackInfo;
import com.qingsdk.gamesdk.model.PaymentErrorMsg;
import com.qingsdk.gamesdk.model.RoleInfo;

public class QingSdkManager {
    public static boolean paid;
    private static final QingSdkManager INSTANCE = new QingSdkManager();
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static QingSdkManager getInstance() {
        return INSTANCE;
    }

    public void setScreenOrientation(boolean portrait) {}

    public void closePrivaryDiaglog(Activity activity) {}

    public void initSdk(Activity activity, OnInitSdkListener listener) {
        listener.initSuccess("0", "ok");
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void showLogin(boolean auto) {
        loginListener.loginSuccess(new LogincallBack("qing_user", "qing_token"));
    }

    public void switchAccount() {
        logoutListener.logoutSuccess(1, "0", "ok");
    }

    public void showPay(CustomPayParam param, OnPaymentListener listener) {
        if (paid) listener.paymentSuccess(new PaymentCallbackInfo());
        else listener.paymentError(new PaymentErrorMsg(-1, "unpaid"));
    }

    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        callBack.submitSuccess();
    }

    public void recycle() {}
}
