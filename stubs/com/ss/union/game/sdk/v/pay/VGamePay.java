// Stand-in for the Momoyu SDK's account-less payment service: answers unpaid unless a test sets paid.
package com.ss.union.game.sdk.v.pay;

import com.ss.union.game.sdk.pay.callback.LGPayCallback;

public class VGamePay {
    public static boolean paid;

    public static VGamePay getPayNoAccountService() {
        return new VGamePay();
    }

    public void tryPayNoAccount(String uid, String orderId, String productName, int amount, String notifyUrl, String productId, String desc, long time, int count, String extra, LGPayCallback callback) {
        callback.onPayResult(paid ? 0 : -1, paid ? "paid" : "unpaid");
    }
}
