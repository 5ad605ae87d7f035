// Stand-in for Tencent YSDK's login controller (the SDK is not served).
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
