// Stand-in for ThinkingData's analytics SDK config (cn.thinkingdata.analytics).
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    public enum TDMode { DEBUG }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig();
    }

    public void setMode(TDMode mode) {
    }
}
