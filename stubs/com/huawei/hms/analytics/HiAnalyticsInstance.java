// Stand-in for Huawei HMS Analytics' HiAnalyticsInstance: events are dropped (the real SDK is not served).
package com.huawei.hms.analytics;

import android.content.Intent;
import android.os.Bundle;

public class HiAnalyticsInstance {
    public void setAnalyticsEnabled(boolean enabled) {
    }

    public void setUserId(String userId) {
    }

    public void setUserProfile(String name, String value) {
    }

    public void onEvent(String event, Bundle params) {
    }

    public void onNewIntent(Intent intent) {
    }
}
