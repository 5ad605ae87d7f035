// Stand-in for ThinkingData's analytics SDK (cn.thinkingdata.analytics): events are accepted and not sent anywhere.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDAnalytics {
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void init(TDConfig config) {
    }

    public static String getDeviceId() {
        return "";
    }

    public static void login(String accountId) {
    }

    public static void track(String eventName, JSONObject properties) {
    }
}
