// Stand-in for the Kuaishou game SDK's app settings (the SDK is not served).
package com.kwai.sdk.base.bean;

public class KwaiAppInfo {
    public void setAppId(String appId) {
    }

    public void setAppName(String appName) {
    }

    public void setAllowTourist(boolean allow) {
    }

    public void setFloatSwitch(boolean on) {
    }

    public void setFloatViewLocation(int location) {
    }

    public void setUserPopup(boolean popup) {
    }
}
