// Stand-in for Huawei HMS Analytics' HiAnalytics (the real SDK is not served).
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
