// Stand-in for UC's gism ad-attribution SDK (com.gism.sdk) config and its builder.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        public Builder appID(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String channel) {
            return this;
        }

        public GismConfig build() {
            return new GismConfig();
        }
    }
}
