// Stand-in for Huawei IAP's Iap entry point; billing answers unpaid unless a test sets paid.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static boolean paid = false;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
