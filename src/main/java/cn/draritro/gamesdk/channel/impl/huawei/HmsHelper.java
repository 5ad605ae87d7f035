package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;

import org.json.JSONObject;

class HmsHelper {

    static JSONObject getSdkInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("hms_version", context.getPackageManager().getPackageInfo("com.huawei.hwid", 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    static AppUpdateClient getAppUpdateClient(Activity activity) {
        return JosApps.getAppUpdateClient(activity);
    }

    /**
     * 初始化HMS：0 成功，2 未成年人防沉迷退出
     */
    static void init(Activity activity, final LoginCallback<Integer> callback) {
        try {
            JosApps.getJosAppsClient(activity).init(new AppParams(new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    callback.onSuccess(2);
                }
            }));
            callback.onSuccess(0);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * 查询实名及成年状态
     */
    static void checkRealName(Activity activity, boolean forceCheck, final LoginCallback<Boolean> callback) {
        LoginCallback<Integer> adultCallback = new LoginCallback<Integer>() {
            @Override
            public void onSuccess(Integer isAdult) {
                callback.onSuccess(isAdult != null && isAdult == 1);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        };
        Games.getPlayersClient(activity).getPlayerExtraInfo(null)
                .addOnSuccessListener(new PlayerExtraInfoSuccessListener(adultCallback))
                .addOnFailureListener(new PlayerExtraInfoFailureListener(adultCallback));
    }
}
