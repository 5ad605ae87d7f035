// Stand-in for Huawei HMS JOS AppUpdateClient (the real SDK is not served).
package com.huawei.hms.jos;

public class AppUpdateClient {
    public void releaseCallBack() {
    }
}
