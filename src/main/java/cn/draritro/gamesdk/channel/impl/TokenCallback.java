/*
 * Second login step. It parses the token and ssoid returned after LoginCallback's success, stores
 * them on the channel reached through loginCallback, then calls fetchUserInfo to continue. A parse
 * failure, or a response missing either key, reports login -1 and ends the chain. An SDK failure
 * reports -1 with its code and message.
 */
package cn.draritro.gamesdk.channel.impl;

import static cn.draritro.component.tools.log.K3LogMode.LOGIN_REGISTER;

import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements ApiCallback {
	
	final LoginCallback loginCallback;
	
	TokenCallback(LoginCallback callback) {
		this.loginCallback = callback;
	}

	@Override
	public void onSuccess(String resultMsg) {
		try {
			JSONObject jsonObject = new JSONObject(resultMsg);
			// If token is present but ssoid is missing, token has already been written when the
			// exception is thrown.
			loginCallback.channel.token = jsonObject.getString("token");
			loginCallback.channel.ssoId = jsonObject.getString("ssoid");
			K3Logger.d(LOGIN_REGISTER,
					"doLogin -> doGetTokenAndSsoid.onSuccess " + "ssoid = "
							+ loginCallback.channel.ssoId);
			// Must follow both assignments, because fetchUserInfo builds its request from token
			// and ssoId.
			loginCallback.channel.fetchUserInfo();
		} catch (JSONException e) {
			K3Logger.d(LOGIN_REGISTER, "doLogin -> doGetTokenAndSsoid.onSuccess，json解析异常:" + resultMsg);
			e.printStackTrace();
			if (loginCallback.channel.fuseResponse != null) {
				loginCallback.channel.fuseResponse.onLogin(-1, "渠道登录失败1，json解析异常", null, null);
			}
		}
	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		K3Logger.d(LOGIN_REGISTER,
				"doLogin -> doGetTokenAndSsoid.onFailure. resultMsg:" + resultMsg + " resultCode:" + resultCode);
		if (loginCallback.channel.fuseResponse != null) {
			loginCallback.channel.fuseResponse.onLogin(-1, "渠道登录失败2，resultCode:" + resultCode + " resultMsg:" + resultMsg, null,
					null);
		}
	}

}
