// Stand-in for the 4399 operate SDK's configuration (the SDK is not served).
package cn.m4399.operate;

import android.app.Activity;

public class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setDebugEnabled(boolean enabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean support) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig();
        }
    }
}
