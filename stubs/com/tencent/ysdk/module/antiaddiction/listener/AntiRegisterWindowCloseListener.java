// Stand-in for Tencent YSDK's anti-addiction window listener (the SDK is not served).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
