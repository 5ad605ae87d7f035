// Stand-in for Meizu game SDK's MzLoginListener (the real SDK is not served).
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo info, String msg);
}
