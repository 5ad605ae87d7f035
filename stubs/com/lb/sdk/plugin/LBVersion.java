// Stand-in for the LB SDK's update check: has no server to ask, so finds nothing.
package com.lb.sdk.plugin;

public class LBVersion {
    private static final LBVersion INSTANCE = new LBVersion();

    public static LBVersion getInstance() {
        return INSTANCE;
    }

    public void checkVersion() {}
}
