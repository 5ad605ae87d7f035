// Stand-in for Huawei HMS Games' BuoyClient: the floating buoy needs a device, so nothing is shown.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
