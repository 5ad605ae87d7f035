// Stand-in for Lebian's SDK (com.excelliance.lbsdk): no Lebian client on this host.
package com.excelliance.lbsdk;

import android.app.Application;

public class LebianSdk {
    public static void setPrivacyChecked(Application application) {
    }
}
