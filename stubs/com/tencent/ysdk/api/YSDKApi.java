// Stand-in for Tencent YSDK's entry point (the SDK is not served): signs in a stand-in QQ account, pays only when a test sets paid.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

public class YSDKApi {
    public static boolean paid;
    private static UserLoginRet record;

    public static void setMainActivity(String name) {
    }

    public static void init() {
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
    }

    public static void loginWithUi(YsdkLoginConfig config, IYsdkLoginCallback callback) {
        record = new UserLoginRet(1, "standin-openid", "standin-token", "standin-paytoken");
        callback.onYsdkLoginSuccess(record, () -> { });
    }

    public static UserLoginRet getLoginRecord() {
        return record;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return record == null ? -1 : ret.ret;
    }

    public static void logout() {
        record = null;
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long createTime, long level, long levelTime, HashMap<String, String> ext) {
    }

    public static void recharge(String zoneId, String saveValue, boolean canChange, byte[] appResData, String ext, PayListener listener) {
        PayRet ret = new PayRet();
        if (paid) {
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.ret = -1;
            ret.flag = 4001;
        }
        listener.OnPayNotify(ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
