// Stand-in for Honor game center joint SDK's ExitCallback (the real SDK is not served).
package com.hihonor.gamecenter.gcjointsdk;

public interface ExitCallback {
    void onExit(int code);
}
