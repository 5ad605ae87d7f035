// Stand-in for the Shiguang SDK's callback.
package com.shiguang.game.sdk;

import com.shiguang.game.sdk.verify.SGToken;

public interface SGSDKCallBack {
    void onInitResult(int resultCode);

    void onLoginResult(SGToken token);

    void onLogoutResult(int resultCode);

    void onPermissionsResult(int requestCode);

    void onPayResult(int resultCode);

    void onLoginCancel();

    void onExit();
}
