// Stand-in for UC's gism ad-attribution SDK (com.gism.sdk): events are accepted and not sent.
package com.gism.sdk;

public class GismSDK {
    public static void init(GismConfig config) {
    }

    public static void onLaunchApp() {
    }

    public static void onEvent(GismEventBuilder event) {
    }

    public static void onExitApp() {
    }
}
