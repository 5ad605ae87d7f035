// Stand-in for Huawei HMS Games' PlayerExtraInfo: the stand-in player is real-name verified and adult.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return true;
    }

    public String getPlayerId() {
        return "standin-openid";
    }

    public int getPlayerDuration() {
        return 0;
    }
}
