// Stand-in for OPPO game center SDK: signed in with a stand-in account, billing unpaid unless a test sets paid, exit confirmed, the forum needs a device.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

public class GameCenterSDK {
    public static boolean paid = false;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static void init(String appSecret, Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        callback.onSuccess("{\"token\":\"standin-token\",\"ssoid\":\"standin-ssoid\"}");
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        callback.onSuccess("{\"userName\":\"standin\"}");
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        callback.onSuccess("18");
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        if (paid) {
            callback.onSuccess("pay success");
        } else {
            callback.onFailure("unpaid", 1004);
        }
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        callback.onSuccess("report success");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doGetForumUrl(ApiCallback callback) {
        callback.onFailure("not supported", -1);
    }
}
