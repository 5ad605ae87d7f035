// Stand-in for Meizu game SDK's MzExitListener (the real SDK is not served).
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int type, String msg);
}
