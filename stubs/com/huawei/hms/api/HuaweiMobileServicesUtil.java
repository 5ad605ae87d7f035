// Stand-in for Huawei HMS Core's HuaweiMobileServicesUtil (the real SDK is not served).
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
    }
}
