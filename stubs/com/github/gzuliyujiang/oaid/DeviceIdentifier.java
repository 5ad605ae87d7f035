// Stand-in for the OAID library's (com.github.gzuliyujiang.oaid) registration entry.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    public static void register(Application application) {
    }
}
