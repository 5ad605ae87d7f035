// Stand-in for the 233 Leyuan SDK's payment callback.
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    void onPayResult(int code, String msg);
}
