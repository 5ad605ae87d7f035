// Stand-in for the LB SDK's user plugin: signs in a stand-in account, confirms exit.
package com.lb.sdk.plugin;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;

public class LBUser {
    private static final LBUser INSTANCE = new LBUser();

    public static LBUser getInstance() {
        return INSTANCE;
    }

    public void login() {
        LBSDK.getInstance().listener.onLoginResult(new LoginResult(1, "lb_user", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    public void logout() {
        LBSDK.getInstance().listener.onLogout(new Response(1, "ok"));
    }

    public boolean isSupport(String method) {
        return true;
    }

    public void exit() {
        LBSDK.getInstance().listener.onExit(new Response(1, "exit"));
    }
}
