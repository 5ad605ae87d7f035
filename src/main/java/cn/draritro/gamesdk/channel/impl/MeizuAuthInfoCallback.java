package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.model.MzAuthInfo;

class MeizuAuthInfoCallback implements MzAuthInfoListener {

    final MeizuChannel lbChannel;

    MeizuAuthInfoCallback(MeizuChannel lbChannel) {
        this.lbChannel = lbChannel;
    }

    @Override
    public void onSuccess(int code, MzAuthInfo authInfo) {
        if (code == 1) {
            K3Logger.d("getMzAuthenticationInfo success age : " + authInfo.getAge());
            lbChannel.age = authInfo.getAge();
            lbChannel.notifyLoginResult();
        } else if (code == 0) {
            lbChannel.requestRealNameAuth();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        K3Logger.d("getMzAuthenticationInfo fail code : " + code + " , msg : " + message);
        if (lbChannel.fuseResponse != null) {
            lbChannel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }

}
