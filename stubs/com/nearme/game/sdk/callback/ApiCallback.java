// Stand-in for OPPO game center SDK's ApiCallback (the real SDK is not served).
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
