// Stand-in for vivo union SDK's ChannelInfoCallback (the real SDK is not served).
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
