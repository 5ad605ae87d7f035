// Stand-in for Huawei HMS JOS AntiAddictionCallback (the real SDK is not served).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
