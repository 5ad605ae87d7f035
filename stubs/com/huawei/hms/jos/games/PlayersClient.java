// Stand-in for Huawei HMS Games' PlayersClient: the stand-in player is real-name verified and adult.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        return new Task<>(new Player("standin-openid", "standin-unionid"), null);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return new Task<>(new PlayerExtraInfo(), null);
    }
}
