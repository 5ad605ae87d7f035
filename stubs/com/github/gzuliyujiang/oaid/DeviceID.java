// Stand-in for the OAID library (com.github.gzuliyujiang.oaid): reading the OAID needs a device, so it answers not supported.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported"));
    }
}
