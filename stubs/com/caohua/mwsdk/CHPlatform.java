// Stand-in for the Caohua (chmw) SDK's platform: signs in a stand-in account, answers billing unpaid unless a test sets paid, confirms exit.
package com.caohua.mwsdk;

import android.app.Activity;
import android.content.Intent;

public class CHPlatform {
    public static boolean paid;
    private static final CHPlatform INSTANCE = new CHPlatform();
    private ISdkEventListener listener;

    public static CHPlatform getInstance() {
        return INSTANCE;
    }

    public void setSDKListener(ISdkEventListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        listener.onInitResult(new InitResult());
    }

    public void onCreate(Activity activity) {}

    public ChannelInfo getChannelInfo() {
        return new ChannelInfo();
    }

    public void login(Activity activity) {
        LoginResult result = new LoginResult();
        result.sdkUserId = "chmw_user";
        result.sdkToken = "chmw_token";
        result.sdkUserName = "chmw";
        listener.onLoginResult(result);
    }

    public boolean isSupportMethod(CHMethod method) {
        return true;
    }

    public void logout() {
        listener.onLogout();
    }

    public void pay(PayParams params) {
        listener.onPayResult(new PayResult(paid));
    }

    public void setRoleInfo(UserExtraData data) {}

    public void onDestroy(Activity activity) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void exit(boolean showDialog) {
        listener.onExit();
    }
}
