// Stand-in for Tencent YSDK's login UI settings (the SDK is not served).
package com.tencent.ysdk.framework.login;

import java.util.Map;

public class YsdkLoginConfig {
    public static class Builder {
        public Builder configPhoneLoginPlatform(boolean enable) {
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String name) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean auto) {
            return this;
        }

        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            return this;
        }

        public YsdkLoginConfig create() {
            return new YsdkLoginConfig();
        }
    }
}
