// Stand-in for Tencent YSDK's share entry (the SDK is not served): sharing needs the device's QQ/WeChat, so none is offered.
package com.tencent.ysdk.module.share;

public class ShareApi {
    public static IShareApi getInstance() {
        return null;
    }
}
