// Stand-in for the MuMu (NetEase yofun) channel SDK's entry point: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms quitting.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public class Api {
    public static boolean paid;
    private static final Api INSTANCE = new Api();
    private HubAction hub;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    public void splashCreate(Activity activity) {
    }

    public void register(HubAction action) {
        hub = action;
        hub.onInit(0, "ok");
    }

    public void unregister(HubAction action) {
        if (hub == action) hub = null;
    }

    public void setDebugMode(boolean debug) {
    }

    public void login(Activity activity) {
        hub.onLogin(0, "ok", new UserInfo("mumu_user", "mumu_token"));
    }

    public void logout(Activity activity) {
        hub.onLogout();
    }

    public void pay(Activity activity, PayInfo payInfo) {
        hub.onPay(paid ? 0 : -1, paid ? "paid" : "unpaid", payInfo);
    }

    public void quit(Activity activity) {
        hub.onQuit(true);
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
    }
}
