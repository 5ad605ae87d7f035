// Stand-in for vivo union SDK's VivoPayCallback (the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int state, OrderResultInfo result);
}
