// Stand-in for Honor game center joint SDK's APICallback (the real SDK is not served).
package com.hihonor.gamecenter.gcjointsdk;

public interface APICallback {
    void onSuccess(String result);

    void onFailure(int code, String message);
}
