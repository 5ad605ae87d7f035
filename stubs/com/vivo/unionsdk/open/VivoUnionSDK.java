// Stand-in for vivo union SDK: signed in with a stand-in account, billing unpaid unless a test sets paid, exit confirmed, no ad channel info without a device.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static boolean paid = false;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin("standin", "standin-openid", "standin-token");
        }
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
    }

    public static void queryMissOrderResult(String openId) {
        if (missOrderHandler != null) {
            missOrderHandler.process(new ArrayList<OrderResultInfo>());
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(paid ? 0 : -1, new OrderResultInfo(payInfo.cpOrderNo, paid ? "trans-" + payInfo.cpOrderNo : null));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
    }

    public static void reportOrderComplete(List<String> transNos) {
    }
}
