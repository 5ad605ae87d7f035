/*
 * Qihoo SDK dispatcher callback that logs the raw result string, parses it as JSON and, when
 * error_code is 0, reads status from content.ret[0].
 */
package cn.draritro.gamesdk.channel.impl;

import android.text.TextUtils;

import cn.draritro.component.tools.log.K3Logger;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LeyuanAdultCallback implements IDispatcherCallback
{
	final Qihoo360Channel channel;

	LeyuanAdultCallback(Qihoo360Channel leyuanChannel)
	{
		channel = leyuanChannel;
	}

	public void onFinished(String s)
	{
		K3Logger.d("getAdult" + s);
		// A null or empty result is skipped without parsing.
		if (!TextUtils.isEmpty(s))
			try
			{
				JSONObject jsonobject = new JSONObject(s);
				// A missing key, an empty ret array or malformed JSON throws JSONException, which
				// is printed and swallowed.
				if (jsonobject.getInt("error_code") == 0)
					jsonobject.getJSONObject("content").getJSONArray("ret").getJSONObject(0).getInt("status");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
	}
}
