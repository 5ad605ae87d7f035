/*
 * Handles the Qihoo SDK's exit result JSON: only "which" equal to 2 counts as leaving, which sends
 * "exitServer" role data when a role is cached and then reports onExit(0).
 */
package cn.draritro.gamesdk.channel.impl;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LeyuanExitCallback implements IDispatcherCallback
{
	final Qihoo360Channel channel;

	LeyuanExitCallback(Qihoo360Channel leyuanChannel)
	{
		channel = leyuanChannel;
	}

	public void onFinished(String s)
	{
		if (TextUtils.isEmpty(s))
			return;
		// status stays 0 when the JSON is malformed or lacks "which", so such results never
		// trigger an exit.
		int status = 0;
		try
		{
			JSONObject jsonobject = new JSONObject(s);
			status = jsonobject.optInt("which", 0);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		if (status == 2)
		{
			// Role data is sent before onExit so it goes out while the game is still running.
			if (Qihoo360Channel.getRoleData(channel) != null)
				channel.sendRoleData(Qihoo360Channel.getActivity(channel), "exitServer", Qihoo360Channel.getRoleData(channel));
			if (channel.fuseResponse != null)
				channel.fuseResponse.onExit(0L, "游戏退出");
		}
	}
}
