/*
 * Handles the MzGameCenterPlatform login result for a MeizuChannel. Code 0 copies the account, uid
 * and session into the channel and continues with checkAuthInfo instead of reporting success. Code
 * 2 (logged as a user cancel) and every other code report login failure with -1.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

class MeizuLoginListener implements MzLoginListener {

    final MeizuChannel channel;

    MeizuLoginListener(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onLoginResult(int code, MzAccountInfo info, String msg) {

        K3Logger.d("mz login -> onLoginResult code=" + code);
        switch (code) {

            case 0:
                // accountInfo must be set before checkAuthInfo is called, because that method does
                // nothing while the field is null.
                channel.accountInfo = info;
                channel.userId = info.getUid();
                channel.sessionId = info.getSession();
                K3Logger.d("mz login -> onLoginResult. 登录成功！\r\n 用户名："
                        + info.getName()
                        + "\r\n Uid："
                        + info.getUid());

                channel.checkAuthInfo();

                break;

            case 2:
                K3Logger.d("mz login -> onLoginResult. 用户取消登陆操作");
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
                break;
            default:
                K3Logger.d("mz login -> onLoginResult. 登录失败:" + msg);
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
        }
    }
}
