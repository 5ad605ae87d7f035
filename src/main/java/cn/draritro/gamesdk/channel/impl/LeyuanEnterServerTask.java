package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;

class LeyuanEnterServerTask implements Runnable
{
	final LeyuanChannel   channel;
	final Activity activity;
	final KKKGameRoleData    roleData;

	LeyuanEnterServerTask(LeyuanChannel leyuanChannel, Activity activity, KKKGameRoleData gameroledata)
	{
		channel = leyuanChannel;
		this.activity = activity;
		roleData = gameroledata;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		channel.reportRoleData(activity, "enterServer", roleData);
		Looper.loop();
	}
}
