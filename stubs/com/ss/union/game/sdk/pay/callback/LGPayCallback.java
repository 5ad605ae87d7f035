// Stand-in for the Momoyu SDK's payment callback.
package com.ss.union.game.sdk.pay.callback;

public interface LGPayCallback {
    void onPayResult(int code, String msg);
}
