// Stand-in for Tencent YSDK's share result (the SDK is not served).
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public Enum<?> shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
