// Stand-in for the Caohua SDK's event listener.
package com.caohua.mwsdk;

public interface ISdkEventListener {
    void onResult(int statusCode, int extendedCode, String message);

    void onInitResult(InitResult initResult);

    void onLoginResult(LoginResult loginResult);

    void onSwitchLogin(LoginResult result);

    void onLogout();

    void onPayResult(PayResult payResult);

    void onExit();
}
