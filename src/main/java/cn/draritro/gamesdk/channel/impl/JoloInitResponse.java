/*
 * Handles the channel's init result. Success shows the float window, marks the channel as
 * initialized, triggers a real-name check and reports 0 to channelInitCallback, then logs in if
 * asked. Failure reports -1.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.impl.huawei.HuaweiChannel;

class JoloInitResponse implements IResponse {
    final JoloChannel channel;
    final Activity activity;
    final boolean loginAfterInit;

    JoloInitResponse(JoloChannel channel, Activity activity, boolean loginAfterInit) {
        this.channel = channel;
        this.activity = activity;
        this.loginAfterInit = loginAfterInit;
    }

    @Override
    public void onResponse(int code, String msg, Object o) {
        // The data object must be a String or null, or the cast throws.
        handleInitResult(code, msg, (String) o);
    }

    public void handleInitResult(int code, String msg, String data) {
        if (code == 0) {
            //渠道初始化成功
            if (channel.mFloatView != null) {
                channel.mFloatView.showFloatWindow();
            }
            channel.isInitialized = false;
            channel.channelInitialized = true;
            HuaweiChannel.isRealNameVerified(activity);

            if (channel.channelInitCallback != null) {
                channel.channelInitCallback.onInit(0, "华为HMS初始化成功");
            }
            // The login is started only after a successful init. login2 in JoloChannel does not
            // use the null LoginInfo.
            if (loginAfterInit) {
                channel.login2(activity, (LoginInfo) null);
            }
        } else {
            //渠道初始化失败
            channel.isInitialized = false;
            if (channel.channelInitCallback != null) {
                channel.channelInitCallback.onInit(-1, "华为HMS初始化失败");
            }
        }
    }
}
