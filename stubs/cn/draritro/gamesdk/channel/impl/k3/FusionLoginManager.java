// Stand-in for the 3K account SDK (sign-in and billing): signs in a stand-in account, answers pay unpaid, exit confirmed.
package cn.draritro.gamesdk.channel.impl.k3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.inter.K3Callback;

import java.util.Map;

import org.json.JSONObject;

public class FusionLoginManager {
    private static final FusionLoginManager INSTANCE = new FusionLoginManager();
    public String wxAppId;
    private K3Callback callback;
    private boolean switched;

    public static FusionLoginManager getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "standin";
    }

    public String getChannelVersion() {
        return getVersion();
    }

    public void init(Activity activity, K3Callback callback, String config) {
        this.callback = callback;
        callback.onInit(0, "init success");
    }

    public void setInitData(JSONObject initData) {
    }

    public void login(Activity activity) {
        login(activity, null);
    }

    public void login(Activity activity, Map<String, String> params) {
        // from the account center the player switches to the stand-in's other account
        switched |= params != null && "AccountCenter".equals(params.get("fromPage"));
        JSONObject user = new JSONObject();
        try {
            user.put("user_id", switched ? "10002" : "10001").put("time", "" + System.currentTimeMillis() / 1000).put("sign", "standin")
                    .put("reg_type", 0).put("phone", switched ? "" : "13800000000").put("is_switch_account_login", switched);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switched = false;
        callback.onLogin(0, user.toString());
    }

    public void openLogin(Activity activity) {
        login(activity, null);
    }

    public void openPage(Activity activity, Map<String, String> params) {
        login(activity, params);
    }

    public void openAccountCenter(Activity activity) {
        switched = true;
        callback.onSwitchUser(1, "logout");
    }

    public void showPersonCenter(Activity activity) {
        openAccountCenter(activity);
    }

    public void setChannelParams(JSONObject channelParams) {
    }

    public void setChannelData(JSONObject channelData) {
    }

    public void pay(Activity activity, Bundle params) {
        callback.onPayFinish(-1, "unpaid");
    }

    public void showExitView(Activity activity) {
        callback.onExit(0, "exit");
    }

    public void exitView(Activity activity) {
        showExitView(activity);
    }

    public int getAge() {
        return 0;
    }

    public int getRealNameState() {
        return 0;
    }

    public void reportLoginSuccess() {
    }

    public void updateLoginState(String previousUserId, int action) {
    }

    public void onFuseLoginSuccess() {
    }

    public void onFuseLoginFail(String previousUserId, int action) {
    }

    public void onFusionLoginSuccess() {
    }

    public void onFusionLoginFail(String previousUserId, int action) {
    }

    public void createRole(KKKGameRoleData roleData) {
    }

    public void loginRole(KKKGameRoleData roleData) {
    }

    public void onlineRole(KKKGameRoleData roleData) {
    }

    public void roleCreate(KKKGameRoleData roleData) {
    }

    public void roleLogin(KKKGameRoleData roleData) {
    }

    public void roleOnline(KKKGameRoleData roleData) {
    }

    public IWXApi getWxRespListener() {
        return null;
    }

    public void destroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
