// Stand-in for Xiaomi's ADC billing SDK (com.xiaomi.adc): a billing service that answers unpaid.
package com.xiaomi.adc;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiAdc {
    public static void acceptUserPrivacy(Activity activity) {
    }

    public static void pay(Activity activity, MiBuyInfo buyInfo, MiAdcPayResultListener listener) {
        listener.onPayFailed(new MiAdcError());
    }
}
