package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ylwl.supersdk.api.YLSuperSDK;
import com.ylwl.supersdk.callback.YLAuthCallBack;
import com.ylwl.supersdk.callback.YLLogoutCallBack;

class AbClosure implements YLAuthCallBack {

	final YouLongChannel channel;

	AbClosure(YouLongChannel channel) {
		this.channel = channel;
	}

	public void onAuthSuccess() {
		if (YouLongChannel.getAuthSuccessResponseToCheck(channel) != null) {
			YouLongChannel.getAuthSuccessResponse(channel).onInit(0L, "初始化成功");
		}

		YLSuperSDK.registerLogoutCallBack(new YLLogoutCallBack() {
			public void onSwitch() {
				// 切换账号回调
				YouLongChannel.setSwitchingAccount(channel, true);
				K3Logger.d("yl onSwitch");
				if (YouLongChannel.getSwitchResponseToCheck(channel) != null) {
					YouLongChannel.getSwitchResponse(channel).onLogout(0L, "切换账号");
				}
			}

			public void onLogout() {
				// 注销账号回调
				K3Logger.d("yl onLogout");
				if (YouLongChannel.getLogoutResponseToCheck(channel) != null) {
					YouLongChannel.getLogoutResponse(channel).onLogout(0L, "账号注销");
				}
			}
		});
	}

	public void onAuthFailed() {
		// 初始化失败回调
		K3Logger.d("yl onAuthFailed");
		if (YouLongChannel.getAuthFailedResponseToCheck(channel) != null) {
			YouLongChannel.getAuthFailedResponse(channel).onInit(-1, "初始化失败");
		}
	}
}
