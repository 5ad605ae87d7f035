// Stand-in for Tencent YSDK's share API (the SDK is not served).
package com.tencent.ysdk.module.share;

public interface IShareApi {
    void regShareCallBack(ShareCallBack callBack);
}
