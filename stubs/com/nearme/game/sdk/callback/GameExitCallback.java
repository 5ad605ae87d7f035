// Stand-in for OPPO game center SDK's GameExitCallback (the real SDK is not served).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
