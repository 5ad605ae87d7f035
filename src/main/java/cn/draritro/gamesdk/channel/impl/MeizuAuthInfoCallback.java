/*
 * Handles the result of a Meizu auth-info query for its MeizuChannel. Code 1 stores the returned
 * age on the channel and calls notifyLoginResult, code 0 calls requestRealNameAuth, and any other
 * success code does nothing. A failed query is reported as a failed login (-1).
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.model.MzAuthInfo;

class MeizuAuthInfoCallback implements MzAuthInfoListener {

    final MeizuChannel channel;

    MeizuAuthInfoCallback(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onSuccess(int code, MzAuthInfo authInfo) {
        if (code == 1) {
            K3Logger.d("getMzAuthenticationInfo success age : " + authInfo.getAge());
            channel.age = authInfo.getAge();
            channel.notifyLoginResult();
        } else if (code == 0) {
            channel.requestRealNameAuth();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        K3Logger.d("getMzAuthenticationInfo fail code : " + code + " , msg : " + message);
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }

}
