// Stand-in for Huawei HMS JOS AppParams (the real SDK is not served).
package com.huawei.hms.jos;

public class AppParams {
    public AppParams(AntiAddictionCallback callback) {
    }
}
