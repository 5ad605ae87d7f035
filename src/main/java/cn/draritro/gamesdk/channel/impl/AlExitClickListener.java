/*
 * Exit-button click listener: it asks AlChannel to exit the game for the stored activity, then
 * reports exit code 0 through the channel's callback.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.view.View;

class AlExitClickListener implements android.view.View.OnClickListener
{
	final AlChannel    channel;
	final Activity activity;

	AlExitClickListener(AlChannel alChannel, Activity activity)
	{
		channel = alChannel;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		AlChannel.exitGame(channel, activity);
		// The exit is reported to the game only when the channel has a non-null response object.
		if (AlChannel.responseOf(channel) != null)
		{
			AlChannel.callbackOf(channel).onExit(0L, "游戏退出");
		}
	}
}
