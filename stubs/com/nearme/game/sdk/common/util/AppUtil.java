// Stand-in for OPPO game center SDK's AppUtil: ending the process is left to the host.
package com.nearme.game.sdk.common.util;

import android.content.Context;

public class AppUtil {
    public static void exitGameProcess(Context context) {
    }
}
