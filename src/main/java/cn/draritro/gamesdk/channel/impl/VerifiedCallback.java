/*
 * Takes a user-info result, then requests verified info and turns that answer into a login outcome
 * on the channel reached through tokenCallback.loginCallback.channel. It reaches the outer class's
 * private members through the static bridges notifyLoginSuccess, showExitDialog and activityOf.
 * The user-info result text is kept in resultMsg, and the inner callback passes it to
 * notifyLoginSuccess as the user name.
 */
package cn.draritro.gamesdk.channel.impl;

import static cn.draritro.component.tools.log.K3LogMode.LOGIN_REGISTER;

import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

class VerifiedCallback implements ApiCallback {
	final TokenCallback tokenCallback;

	VerifiedCallback(TokenCallback callback) {
		this.tokenCallback = callback;
	}
	@Override
	public void onSuccess(final String resultMsg) {
		K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onSuccess.resultMsg = " + resultMsg);
		GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
			@Override
			public void onSuccess(String msg) {
				try {
					K3Logger.d(LOGIN_REGISTER, "doGetUserInfo onSuccess msg : " + msg);
					// Non-numeric text is caught and only logged, so in that case no onLogin
					// reaches the caller.
					int isAdult = Integer.parseInt(msg);
					OppoSdkChannel.notifyLoginSuccess(tokenCallback.loginCallback.channel, resultMsg, isAdult);
				} catch (Exception e) {
					K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onSuccess，异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg, int code) {
				K3Logger.d(LOGIN_REGISTER, "doGetUserInfo onFailure msg : " + msg + " , code : " + code);
				// Code 1012 counts as success with age 0. Code 1013 reports failure and shows the
				// exit dialog. Any other code reports a plain failure.
				if (code == 1012) {
					OppoSdkChannel.notifyLoginSuccess(tokenCallback.loginCallback.channel, resultMsg, 0);
				} else if (code == 1013) {
					if (tokenCallback.loginCallback.channel.fuseResponse != null) {
						tokenCallback.loginCallback.channel.fuseResponse.onLogin(-1, "渠道登录失败，" + "实名认证失败,不允许继续游戏", null, null);
					}
					// Shows the dialog on the activity the channel's most recent entry point
					// stored, such as login2.
					OppoSdkChannel.showExitDialog(tokenCallback.loginCallback.channel,
							OppoSdkChannel.activityOf(tokenCallback.loginCallback.channel), "实名认证失败,不允许继续游戏");
				} else {
					if (tokenCallback.loginCallback.channel.fuseResponse != null) {
						tokenCallback.loginCallback.channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
					}
				}
			}
		});

	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		// A user-info failure reports login -1; the SDK's message and code go only to the log.
		K3Logger.d(LOGIN_REGISTER, "doGetUserInfo.onFailure , " + "msg : " + resultMsg + " , " + "code : " + resultCode);
		if (tokenCallback.loginCallback.channel.fuseResponse != null) {
			tokenCallback.loginCallback.channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
		}
	}

}
