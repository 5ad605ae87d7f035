// Stand-in for Honor's advertising id SDK: the id needs a device, so there is none.
package com.hihonor.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static class Info {
        public String id;
        public boolean isLimit;
    }
}
