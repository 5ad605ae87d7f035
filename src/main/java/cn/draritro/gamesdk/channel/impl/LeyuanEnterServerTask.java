/*
 * Worker-thread task that sends the role's "enterServer" data through Qihoo360Channel; it prepares
 * a Looper first, then blocks in Looper.loop, so the thread keeps processing messages until that
 * looper quits.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;

class LeyuanEnterServerTask implements Runnable
{
	final Qihoo360Channel   channel;
	final Activity activity;
	final KKKGameRoleData    roleData;

	LeyuanEnterServerTask(Qihoo360Channel leyuanChannel, Activity activity, KKKGameRoleData gameroledata)
	{
		channel = leyuanChannel;
		this.activity = activity;
		roleData = gameroledata;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		channel.sendRoleData(activity, "enterServer", roleData);
		Looper.loop();
	}
}
