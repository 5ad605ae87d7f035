// Stand-in for the Mumayi SDK's payment centre: signs in a stand-in account that is already verified by real name.
package com.mumayi.paymentmain.ui;

import android.app.Activity;
import android.content.Context;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCenterInstance {
    private static PaymentCenterInstance instance;
    private ILoginCallback loginCallback;
    ITradeCallback tradeCallback;

    public static PaymentCenterInstance getInstance(Context context) {
        if (instance == null) instance = new PaymentCenterInstance();
        return instance;
    }

    public void setTestMode(boolean test) {}

    public void initial(String appId, String appName) {}

    public void checkFloatPermission() {}

    public void setLoginCallBack(ILoginCallback callback) {
        loginCallback = callback;
    }

    public void setLogoutCallback(ILogoutCallback callback) {}

    public void setVerificationCallback(IVerificationCallback callback) {}

    public void setTradeCallback(ITradeCallback callback) {
        tradeCallback = callback;
    }

    public PaymentUsercenterContro getUsercenterApi(Activity activity) {
        return new PaymentUsercenterContro(this);
    }

    public void findUserInfo() {}

    public void go2Login(Activity activity) {
        try {
            loginCallback.onLoginSuccess(new JSONObject().put("uid", "mumayi_user").put("token", "mumayi_token")
                    .put("real_name", "stand-in").put("id_card", "stand-in").toString());
        } catch (JSONException e) {
            loginCallback.onLoginFail("-1", e.getMessage());
        }
    }

    public void setUserArea(String area) {}

    public void setUserName(String name) {}

    public void setUserLevel(int level) {}
}
