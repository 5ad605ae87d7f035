/*
 * Handles the result of the channel SDK login that login2 starts. On success it asks GameCenterSDK
 * for the token and ssoid and hands the answer to TokenCallback. On failure it reports login code
 * -1, with the SDK's code and message, through the channel's fuseResponse when one is set.
 */
package cn.draritro.gamesdk.channel.impl;

import static cn.draritro.component.tools.log.K3LogMode.LOGIN_REGISTER;

import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

/**
 * @ClassName: LoginCallback
 * @Description: 登录回调
 * 
 */
class LoginCallback implements ApiCallback {

	final OppoSdkChannel channel;

	LoginCallback(OppoSdkChannel sdkChannel) {
		channel = sdkChannel;
	}

	@Override
	public void onSuccess(String resultMsg) {
		K3Logger.d(LOGIN_REGISTER, "doLogin.onSuccess " + resultMsg);
		// TokenCallback reaches the channel through this object's channel field, so the whole
		// chain works on one OppoSdkChannel.
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new TokenCallback(this));

	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		K3Logger.d(LOGIN_REGISTER, "doLogin.onFailure，resultCode:" + resultCode + " resultMsg:" + resultMsg);
		if (channel.fuseResponse != null) {
			channel.fuseResponse.onLogin(-1, "渠道登录失败3，resultCode:" + resultCode + " resultMsg:" + resultMsg, null, null);
		}
	}

}
