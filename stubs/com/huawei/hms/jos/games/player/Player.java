// Stand-in for Huawei HMS Games' Player (the real SDK is not served).
package com.huawei.hms.jos.games.player;

public class Player {
    private final String openId;
    private final String unionId;

    public Player(String openId, String unionId) {
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
