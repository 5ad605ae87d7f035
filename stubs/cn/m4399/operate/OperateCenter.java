// Stand-in for the 4399 operate SDK's entry point (the SDK is not served): signs in a stand-in user, pays only when a test sets paid, quits as confirmed.
package cn.m4399.operate;

import android.app.Activity;

public class OperateCenter {
    public static boolean paid;
    private static final OperateCenter INSTANCE = new OperateCenter();
    private OnInitGlobalListener listener;
    private User user;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean isSuccess, User user);

        void onUserAccountLogout(boolean isManual);

        void onSwitchUserAccountFinished(boolean isSuccess, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isSuccess, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String message);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean quit);
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public void setConfig(OperateConfig config) {
    }

    public void init(Activity activity, OnInitGlobalListener listener) {
        this.listener = listener;
        listener.onInitFinished(true, user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, OnLoginFinishedListener loginListener) {
        user = new User();
        loginListener.onLoginFinished(true, 0, user);
    }

    public void logout() {
        user = null;
        if (listener != null) {
            listener.onUserAccountLogout(false);
        }
    }

    public void recharge(Activity activity, int yuan, String orderId, String productName, OnRechargeFinishedListener rechargeListener) {
        rechargeListener.onRechargeFinished(paid, paid ? 0 : -1, paid ? "paid" : "unpaid");
    }

    public void setServer(String serverId) {
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener quitListener) {
        quitListener.onQuitGame(true);
    }
}
