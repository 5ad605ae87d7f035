// Stand-in for the Mumayi SDK's login callback.
package com.mumayi.paymentmain.business;

public interface ILoginCallback {
    void onLoginSuccess(String data);

    void onLoginFail(String code, String message);
}
