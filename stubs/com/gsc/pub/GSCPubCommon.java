// Stand-in for the Bilibili game SDK's entry point (the SDK is not served): signs in a stand-in account, pays only when a test sets paid, exits as confirmed.
package com.gsc.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

public class GSCPubCommon {
    public static boolean paid;
    private static final GSCPubCommon INSTANCE = new GSCPubCommon();

    public static void applicationAttach(Application application) {
    }

    public static GSCPubCommon getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String merchantId, String gameId, String serverId, String appId,
                     InitCallbackListener initListener, ExitCallbackListener exitListener) {
        initListener.onSuccess();
    }

    public void setAccountListener(AccountCallBackListener listener) {
    }

    public void login(CallbackListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", "10001");
        bundle.putString("username", "standin");
        bundle.putString("nickname", "standin");
        bundle.putString("access_token", "standin-token");
        bundle.putString("expire_times", "0");
        listener.onSuccess(bundle);
    }

    public void logout(CallbackListener listener) {
        listener.onSuccess(new Bundle());
    }

    public void startHeart(Activity activity) {
    }

    public void stopHeart(Activity activity) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void pay(long uid, String username, String role, String serverId, int totalFee, int gameMoney, String outTradeNo,
                    String subject, String body, String extensionInfo, String notifyUrl, String orderSign, OrderCallbackListener listener) {
        if (paid) {
            listener.onSuccess(outTradeNo, String.valueOf(totalFee));
        } else {
            listener.onFailed(outTradeNo, new BSGameSdkError(-1, "unpaid"));
        }
    }

    public void exit(ExitCallbackListener listener) {
        listener.onExit();
    }

    public void appOnline(Activity activity) {
    }

    public void appOffline(Activity activity) {
    }

    public void appDestroy(Activity activity) {
    }
}
