// Stand-in for the LB SDK's login result.
package com.lb.sdk.bean;

public class LoginResult {
    private final int code;
    private final String username;
    private final String logintime;

    public LoginResult(int code, String username, String logintime) {
        this.code = code;
        this.username = username;
        this.logintime = logintime;
    }

    public int getCode() {
        return code;
    }

    public String getUsername() {
        return username;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSign() {
        return "lb_sign";
    }
}
