// Stand-in for the 233 Leyuan (Meta) game SDK's entry point: signs in a stand-in account, answers billing unpaid unless a test sets paid.
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

public class MetaApi {
    public static boolean paid;

    public static void initMetaSdk(Application application, String appKey, InitCallback callback) {
        callback.onInitializeSuccess();
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {}

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {}

    public static void login(Activity activity, LoginResultCallback callback) {
        UserInfo user = new UserInfo();
        user.uid = "meta_user";
        user.sid = "meta_sid";
        user.userName = "meta";
        callback.loginSuccess(user);
    }

    public static void pay(Activity activity, PayInfo info, PayResultCallback callback) {
        callback.onPayResult(paid ? 0 : -1, paid ? "paid" : "unpaid");
    }
}
