// Stand-in for Huawei AppGallery Connect's AGConnectServicesConfig (the real SDK is not served).
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public void overlayWith(LazyInputStream input) {
        input.get(context);
    }
}
