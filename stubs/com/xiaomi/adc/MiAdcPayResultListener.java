// Stand-in for Xiaomi's ADC billing SDK (com.xiaomi.adc): the payment result listener.
package com.xiaomi.adc;

public interface MiAdcPayResultListener {
    void onPayFailed(MiAdcError error);

    void onPaySucceed(String result);
}
