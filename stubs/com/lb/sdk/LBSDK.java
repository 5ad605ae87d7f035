// Stand-in for the LB SDK's core: keeps the game's listener for the user, payment and exit stand-ins.
package com.lb.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lb.sdk.listener.ILBSDKListener;

public class LBSDK {
    private static final LBSDK INSTANCE = new LBSDK();
    public ILBSDKListener listener;

    public static LBSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {}

    public void onCreate() {}

    public void setSDKListener(ILBSDKListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {}

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onNewIntent(Intent intent) {}

    public void onConfigurationChanged(Configuration newConfig) {}
}
