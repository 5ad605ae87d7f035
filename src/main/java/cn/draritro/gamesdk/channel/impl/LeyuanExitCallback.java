package cn.draritro.gamesdk.channel.impl;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LeyuanExitCallback implements IDispatcherCallback
{
	final LeyuanChannel channel;

	LeyuanExitCallback(LeyuanChannel leyuanChannel)
	{
		channel = leyuanChannel;
	}

	public void onFinished(String s)
	{
		if (TextUtils.isEmpty(s))
			return;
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
			if (LeyuanChannel.roleDataOf(channel) != null)
				channel.reportRoleData(LeyuanChannel.activityOf(channel), "exitServer", LeyuanChannel.roleDataOf(channel));
			if (LeyuanChannel.responseOf(channel) != null)
				LeyuanChannel.callbackOf(channel).onExit(0L, "游戏退出");
		}
	}
}
