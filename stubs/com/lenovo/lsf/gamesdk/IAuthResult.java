// Stand-in for Lenovo game SDK's IAuthResult (the real SDK is not served).
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean success, String data);
}
