// Stand-in for the MSA device-id SDK's MdidSdkHelper (com.bun.miitmdid): answers "device not supported".
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008612;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }
}
