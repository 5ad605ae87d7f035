// Stand-in for the MuMu SDK's splash activity: shows no splash and ends it at once.
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashEnd();
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}
