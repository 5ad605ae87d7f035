// Stand-in for the Youlong SDK's logout callback.
package com.ylwl.supersdk.callback;

public interface YLLogoutCallBack {
    void onSwitch();

    void onLogout();
}
