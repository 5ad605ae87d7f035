// Stand-in for vivo union SDK's VivoAccountCallback (the real SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int result);

    void onVivoAccountLoginCancel();
}
