// Stand-in for the Mumayi SDK's real-name callback.
package com.mumayi.paymentmain.business;

public interface IVerificationCallback {
    void onVerification(String name, String cardNum, String age, String message);
}
