// Stand-in for Meizu game SDK's floating game bar: it needs a device, so nothing is shown.
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {
    public MzGameBarPlatform(Activity activity, int position) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
