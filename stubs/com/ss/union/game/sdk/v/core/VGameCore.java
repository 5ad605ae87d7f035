// Stand-in for the Momoyu SDK's core: device ids need a device, so init answers "not supported".
package com.ss.union.game.sdk.v.core;

import android.content.Context;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class VGameCore {
    public static void init(Context context, LGSdkInitCallback callback) {
        callback.onInitFailed(-1, "not supported");
    }
}
