// Stand-in for vivo union SDK's VivoExitCallback (the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
