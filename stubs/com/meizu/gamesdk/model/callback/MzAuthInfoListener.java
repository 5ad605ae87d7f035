// Stand-in for Meizu game SDK's MzAuthInfoListener (the real SDK is not served).
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAuthInfo;

public interface MzAuthInfoListener {
    void onSuccess(int code, MzAuthInfo info);

    void onFailed(int code, String msg);
}
