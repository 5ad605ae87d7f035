// Stand-in for the Qx (zhijin) SDK: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.qxyx.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.qxyx.common.model.QxInitParams;
import com.qxyx.common.model.QxOrder;
import com.qxyx.common.model.QxRoleData;
import com.qxyx.common.model.QxUser;

public class QxSDK {
    public static boolean paid;
    private static final QxSDK INSTANCE = new QxSDK();
    private QxSDKListener listener;

    public interface QxSDKListener {
        void onInitFailed(int code, String msg);

        void onInitSuccess();

        void onLogout();

        void onLoginSuccess(QxUser user);

        void onLoginFailed(int code, String msg);

        void onPaySuccess(QxOrder order);

        void onPayFailed(int code, String msg);

        void onExitSuccess();
    }

    public static QxSDK getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {}

    public void applicationOnCreate(Application application) {}

    public void init(Activity activity, QxInitParams params, QxSDKListener listener) {
        this.listener = listener;
        listener.onInitSuccess();
    }

    public void login(Activity activity) {
        listener.onLoginSuccess(new QxUser("qx_user", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public void logout(Activity activity) {
        listener.onLogout();
    }

    public void pay(Activity activity, QxOrder order) {
        if (paid) listener.onPaySuccess(order);
        else listener.onPayFailed(-1, "unpaid");
    }

    public boolean hasExitView() {
        return true;
    }

    public void showExitView(Activity activity) {
        listener.onExitSuccess();
    }

    public void roleCreate(Activity activity, QxRoleData data) {}

    public void roleLogin(Activity activity, QxRoleData data) {}

    public void roleLevelUp(Activity activity, QxRoleData data) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
