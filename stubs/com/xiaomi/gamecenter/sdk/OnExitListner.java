// Stand-in for Xiaomi game center SDK's OnExitListner (the real SDK is not served).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
