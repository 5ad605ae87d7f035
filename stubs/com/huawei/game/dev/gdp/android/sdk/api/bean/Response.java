// Stand-in for Huawei game service (GDP) Response (the real SDK is not served).
package com.huawei.game.dev.gdp.android.sdk.api.bean;

public class Response {
    private final int rtnCode;
    private final String msg;

    public Response(int rtnCode, String msg) {
        this.rtnCode = rtnCode;
        this.msg = msg;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }
}
