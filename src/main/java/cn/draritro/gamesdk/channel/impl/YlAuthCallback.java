package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.ylwl.supersdk.api.YLSuperSDK;
import com.ylwl.supersdk.callback.YLAuthCallBack;

class YlAuthCallback implements YLAuthCallBack {

	final YlChannel channel;

	YlAuthCallback(YlChannel channel) {
		this.channel = channel;
	}

	public void onAuthSuccess() {
		if (channel.fuseResponse != null) {
			channel.fuseResponse.onInit(0L, "初始化成功");
		}

		YLSuperSDK.registerLogoutCallBack(new YlLogoutCallback(this));
	}

	public void onAuthFailed() {
		// 初始化失败回调
		K3Logger.d("yl onAuthFailed");
		if (channel.fuseResponse != null) {
			channel.fuseResponse.onInit(-1, "初始化失败");
		}
	}
}
