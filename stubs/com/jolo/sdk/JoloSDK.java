// Stand-in for Jolo SDK: its screens answer at once through onActivityResult (init ok, a stand-in account, unpaid unless a test sets paid).
package com.jolo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JoloSDK {
    public static boolean paid = false;

    private static void answer(Activity activity, int requestCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> activity.onActivityResult(requestCode, Activity.RESULT_OK, data, null));
    }

    public static void initJoloSDK(Activity activity, String appId) {
        answer(activity, 1000, new Intent());
    }

    public static void login(Activity activity) {
        answer(activity, 102, new Intent().putExtra("user_name", "standin").putExtra("user_id", "standin-uid")
                .putExtra("user_session", "standin-session"));
    }

    public static void startPay(Activity activity, String order, String sign) {
        Intent data = new Intent();
        if (paid) {
            data.putExtra("pay_resp_order", order).putExtra("pay_resp_sign", sign);
        }
        answer(activity, 103, data);
    }

    public static void releaseJoloSDK() {
    }
}
