// Stand-in for the Shiguang SDK's API: signs in a stand-in account, answers billing unpaid (-61) unless a test sets paid (-62), confirms exit.
package com.shiguang.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.shiguang.game.sdk.SGPayParams;
import com.shiguang.game.sdk.SGSDKCallBack;
import com.shiguang.game.sdk.SGUserExtraData;
import com.shiguang.game.sdk.verify.SGToken;

public class SGAPI {
    public static boolean paid;
    private static final SGAPI INSTANCE = new SGAPI();
    private SGSDKCallBack callback;

    public static SGAPI getInstance() {
        return INSTANCE;
    }

    public void onSaveInstanceState(Bundle outState) {}

    public void setScreenOrientation(int orientation) {}

    public void initSDK(Activity activity, SGSDKCallBack callback) {
        this.callback = callback;
        callback.onInitResult(0);
    }

    public void login(Activity activity) {
        callback.onLoginResult(new SGToken("sg_user", "sg_token"));
    }

    public void logout(Activity activity) {
        callback.onLogoutResult(0);
    }

    public void pay(Activity activity, SGPayParams params) {
        callback.onPayResult(paid ? -62 : -61);
    }

    public void submitExtendData(Activity activity, SGUserExtraData data) {}

    public void exit(Activity activity) {
        callback.onExit();
    }

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {}

    public void onNewIntent(Intent intent) {}

    public void onConfigurationChanged(Configuration newConfig) {}
}
