// Stand-in for the 4399 operate SDK's signed-in user (the SDK is not served).
package cn.m4399.operate;

public class User {
    public String getUid() {
        return "10001";
    }

    public String getName() {
        return "standin";
    }

    public String getNick() {
        return "standin";
    }

    public String getState() {
        return "standin-state";
    }

    public int getIdCardState() {
        return 1;
    }
}
