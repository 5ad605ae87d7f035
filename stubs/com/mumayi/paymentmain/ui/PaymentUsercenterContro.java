// Stand-in for the Mumayi SDK's user centre: answers billing unpaid unless a test sets paid.
package com.mumayi.paymentmain.ui;

import android.app.Activity;

public class PaymentUsercenterContro {
    public static boolean paid;
    private final PaymentCenterInstance center;

    PaymentUsercenterContro(PaymentCenterInstance center) {
        this.center = center;
    }

    public void showFloat() {}

    public void closeFloat() {}

    public void pay(Activity activity, String productName, String money, String orderId) {
        if (paid) center.tradeCallback.onTradeSuccess(orderId, 0, null);
        else center.tradeCallback.onTradeFail("unpaid", -1, null);
    }
}
