/*
 * Handles the Meizu real-name authentication result for its MeizuChannel. Code 0 queries the auth
 * info again through checkAuthInfo, code 2 sets age to 0 and calls notifyLoginResult, and every
 * other code calls requestRealNameAuth once more.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;

class MeizuAuthenticateCallback implements MzAuthenticateListener {

    final MeizuChannel channel;

    MeizuAuthenticateCallback(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onAuthenticateIDResult(int i, String s) {
        K3Logger.d("onAuthenticateIDResult code : " + i + " , msg : " + s);
        if (i != 0) {
            if (i != 2) {
                channel.requestRealNameAuth();
            } else {
                channel.age = 0;
                channel.notifyLoginResult();
            }
        } else {
            K3Logger.d("实名成功");
            channel.checkAuthInfo();
        }
    }

}
