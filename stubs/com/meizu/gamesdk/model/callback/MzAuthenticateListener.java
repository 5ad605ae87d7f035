// Stand-in for Meizu game SDK's MzAuthenticateListener (the real SDK is not served).
package com.meizu.gamesdk.model.callback;

public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int code, String msg);
}
