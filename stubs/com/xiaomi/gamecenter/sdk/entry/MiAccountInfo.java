// Stand-in for Xiaomi game center SDK's MiAccountInfo: the stand-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    public long getUid() {
        return 10001L;
    }

    public String getSessionId() {
        return "standin-session";
    }

    public String getNikename() {
        return "standin";
    }
}
