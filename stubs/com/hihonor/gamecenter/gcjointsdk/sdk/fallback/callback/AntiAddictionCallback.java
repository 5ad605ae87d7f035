// Stand-in for Honor game center joint SDK's AntiAddictionCallback (the real SDK is not served).
package com.hihonor.gamecenter.gcjointsdk.sdk.fallback.callback;

public interface AntiAddictionCallback {
    void onExit();
}
