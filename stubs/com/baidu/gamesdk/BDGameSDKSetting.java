// Stand-in for the Baidu game SDK's settings (the SDK is not served).
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum Domain { RELEASE }

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public void setAppID(int appId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
