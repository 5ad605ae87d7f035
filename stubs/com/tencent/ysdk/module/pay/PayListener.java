// Stand-in for Tencent YSDK's payment listener (the SDK is not served).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
