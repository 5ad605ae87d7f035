// Stand-in for Kuaishou's monitor SDK (com.kwai.monitor.log), an ad-attribution service: events are accepted and not sent.
package com.kwai.monitor.log;

public class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onRegister() {
    }

    public static void onFormSubmit() {
    }

    public static void onPay(double amount) {
    }
}
