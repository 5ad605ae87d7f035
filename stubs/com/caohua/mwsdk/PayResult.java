// Stand-in for the Caohua SDK's payment result.
package com.caohua.mwsdk;

public class PayResult {
    private final boolean paid;

    public PayResult(boolean paid) {
        this.paid = paid;
    }

    @Override
    public String toString() {
        return "PayResult{paid=" + paid + "}";
    }
}
