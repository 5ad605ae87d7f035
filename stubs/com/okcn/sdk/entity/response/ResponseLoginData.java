// Stand-in for the okcn SDK's signed-in user.
package com.okcn.sdk.entity.response;

public class ResponseLoginData {
    private final String uid;
    private final String time;
    private final String vsign;

    public ResponseLoginData(String uid, String time, String vsign) {
        this.uid = uid;
        this.time = time;
        this.vsign = vsign;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }
}
