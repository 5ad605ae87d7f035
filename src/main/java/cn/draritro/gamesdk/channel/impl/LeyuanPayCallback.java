/*
 * Turns the Qihoo SDK's payment result JSON into onPayFinish calls. error_code 0 reports 0; 1
 * (failure) and -1 (cancel) both report -2 with different messages. Any other code, a missing
 * error_code or malformed JSON reports nothing.
 */
package cn.draritro.gamesdk.channel.impl;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LeyuanPayCallback implements IDispatcherCallback
{
	final Qihoo360Channel channel;

	LeyuanPayCallback(Qihoo360Channel leyuanChannel)
	{
		channel = leyuanChannel;
	}

	public void onFinished(String s)
	{
		try
		{
			JSONObject jsonobject = new JSONObject(s);
			switch (jsonobject.getInt("error_code"))
			{
				default:
					break;
				case 0:
					if (channel.fuseResponse != null)
						channel.fuseResponse.onPayFinish(0L, null);
					break;
				case 1:
					if (channel.fuseResponse != null)
						channel.fuseResponse.onPayFinish(-2L, "支付失败");
					break;
				// Being the last case, -1 needs no break.
				case -1:
					if (channel.fuseResponse != null)
						channel.fuseResponse.onPayFinish(-2L, "支付取消");

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
