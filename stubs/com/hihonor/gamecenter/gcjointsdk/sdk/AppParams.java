// Stand-in for Honor game center joint SDK's AppParams (the real SDK is not served).
package com.hihonor.gamecenter.gcjointsdk.sdk;

import com.hihonor.gamecenter.gcjointsdk.sdk.fallback.callback.AntiAddictionCallback;

public class AppParams {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCpId(String cpId) {
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            return this;
        }

        public Builder setAntiAddictionCallback(AntiAddictionCallback callback) {
            return this;
        }

        public AppParams build() {
            return new AppParams();
        }
    }
}
