// Stand-in for the Mumayi SDK's logout callback.
package com.mumayi.paymentmain.business;

public interface ILogoutCallback {
    void onLogoutSuccess(String data);

    void onLogoutFail(String data);
}
