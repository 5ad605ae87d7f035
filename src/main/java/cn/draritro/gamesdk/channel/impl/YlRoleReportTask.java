package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;

import com.ylwl.supersdk.api.YLSuperSDK;

class YlRoleReportTask implements Runnable {
	final YlChannel channel;
	final KKKGameRoleData data;
	final Activity activity;

	YlRoleReportTask(YlChannel channel, KKKGameRoleData data, Activity activity) {
		this.channel = channel;
		this.data = data;
		this.activity = activity;
	}

	public void run() {
		String gameRoleName = data.getRoleName();
		String gameRoleId = data.getRoleId();
		String nickName = data.getRoleName();
		String serverName = data.getServerName();
		String serverId = data.getServerId();
		int gameRoleLevel = 0;
		try {
			gameRoleLevel = Integer.parseInt(data.getRoleLevel());
		} catch (Exception e) {
		}
		YLSuperSDK.setUserGameRole(activity, gameRoleName, serverName, serverId, nickName, gameRoleId,
				gameRoleLevel);
	}
}
