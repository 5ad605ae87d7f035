// Stand-in for the LB SDK's payment plugin: answers unpaid unless a test sets paid.
package com.lb.sdk.plugin;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;

public class LBPay {
    public static boolean paid;
    private static final LBPay INSTANCE = new LBPay();

    public static LBPay getInstance() {
        return INSTANCE;
    }

    public void pay(PayParams params) {
        LBSDK.getInstance().listener.onPayResult(paid ? new Response(1, "paid") : new Response(0, "unpaid"));
    }
}
