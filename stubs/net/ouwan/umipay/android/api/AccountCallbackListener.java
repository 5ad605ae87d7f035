// Stand-in for the Umipay SDK's account listener.
package net.ouwan.umipay.android.api;

public interface AccountCallbackListener {
    void onLogin(int statusCode, GameUserInfo userInfo);

    void onLogout(int statusCode, Object arg);
}
