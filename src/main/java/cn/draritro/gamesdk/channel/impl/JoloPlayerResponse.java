/*
 * Routes the result of fetching player info. Code 0 continues the login with the player and the
 * real-name flag, code 1 opens registration, and any other code reports login failure (-1) to
 * channelLoginCallback.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.impl.huawei.HuaweiChannel;

import com.huawei.hms.jos.games.player.Player;

class JoloPlayerResponse implements IResponse {
    final JoloChannel channel;
    final Activity activity;

    JoloPlayerResponse(JoloChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, String msg, Object o) {
        // The object must be a Player or null, or the cast throws.
        handlePlayerResult(code, msg, (Player) o);
    }

    public void handlePlayerResult(int code, String msg, Player player) {
        if (code == 0) {
            //获取到玩家信息，继续登录
            channel.gotoJoloLoginTrigger(player, HuaweiChannel.realNameVerified);
        } else if (code == 1) {
            //需要用户注册
            channel.gotoUserRegister(activity, true);
        } else {
            //登录失败
            if (channel.channelLoginCallback != null) {
                channel.channelLoginCallback.onLogin(-1, msg, null, null);
            }
        }
    }
}
