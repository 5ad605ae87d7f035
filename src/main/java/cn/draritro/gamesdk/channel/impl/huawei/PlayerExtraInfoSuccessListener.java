/*
 * Turns a player extra-info result into one integer status and hands it to a LoginCallback: 1 for
 * an adult, 0 for a minor, -1 for a player without real-name verification. A null result passes on
 * null.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

class PlayerExtraInfoSuccessListener implements OnSuccessListener<PlayerExtraInfo> {

    private final LoginCallback callback;

    PlayerExtraInfoSuccessListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
        handleExtraInfo(playerExtraInfo);
    }

    public void handleExtraInfo(PlayerExtraInfo playerExtraInfo) {
        if (playerExtraInfo == null) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onSuccess. playerExtraInfo=null");
            // A null result still ends in onSuccess, not onError, so the callback must accept a
            // null value.
            callback.onSuccess(null);
            return;
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "getPlayerExtraInfo -> onSuccess. IsRealName: " + playerExtraInfo.getIsRealName()
                + ", IsAdult: " + playerExtraInfo.getIsAdult()
                + ", PlayerId: " + playerExtraInfo.getPlayerId()
                + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
        // 1: 成年, 0: 未成年, -1: 未实名
        int isAdult = 0;
        // Real-name status is checked first, so getIsAdult counts only for verified players. For
        // example, IsRealName false with IsAdult true still yields -1.
        if (playerExtraInfo.getIsRealName()) {
            isAdult = playerExtraInfo.getIsAdult() ? 1 : 0;
        } else {
            isAdult = -1;
        }

        callback.onSuccess(Integer.valueOf(isAdult));
    }

}
