// Stand-in for Xiaomi game center SDK's OnPayProcessListener (the real SDK is not served).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
