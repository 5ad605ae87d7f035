// Stand-in for the Qing SDK's payment error.
package com.qingsdk.gamesdk.model;

public class PaymentErrorMsg {
    public final int code;
    public final String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
