// Stand-in for the Caohua SDK's channel data.
package com.caohua.mwsdk;

public class ChannelInfo {
    public String getChannelId() {
        return "0";
    }

    public String getAppId() {
        return "0";
    }
}
