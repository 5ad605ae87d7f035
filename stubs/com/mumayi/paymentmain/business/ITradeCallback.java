// Stand-in for the Mumayi SDK's payment callback.
package com.mumayi.paymentmain.business;

import android.content.Intent;

public interface ITradeCallback {
    void onTradeSuccess(String msg, int code, Intent data);

    void onTradeFail(String msg, int code, Intent data);
}
