// Stand-in for Honor game center joint SDK: signed in with a stand-in account, billing unpaid unless a test sets paid, exit confirmed.
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public class GCJointSdk {
    public static boolean paid = false;

    public static void setApplication(Application application) {
    }

    public static void init(AppParams params, APICallback callback) {
        callback.onSuccess("{\"openid\":\"standin-openid\",\"unionId\":\"standin-unionid\",\"token\":\"standin-token\","
                + "\"isAdult\":true,\"displayName\":\"standin\",\"hasRealName\":true}");
    }

    public static void launchPayFlow(Activity activity, ProductOrderIntentWithPriceReq req, IapClient.QuickPayCallback callback) {
        if (paid) {
            callback.onSuccess(new PurchaseResultInfo(), new PurchaseProductInfo());
        } else {
            callback.onFail(new ApiException(-1, "unpaid"));
        }
    }

    public static void exit(Activity activity, ExitCallback callback) {
        callback.onExit(1);
    }

    public static void reportUserGameInfoData(UserGameInfoParam param, APICallback callback) {
        callback.onSuccess("ok");
    }
}
