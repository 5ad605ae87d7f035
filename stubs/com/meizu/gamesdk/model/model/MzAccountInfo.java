// Stand-in for Meizu game SDK's MzAccountInfo: the stand-in account.
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
    public String getUid() {
        return "standin-uid";
    }

    public String getSession() {
        return "standin-session";
    }

    public String getName() {
        return "standin";
    }
}
