/*
 * Payment result callback that parses the JSON reply, reads error_code and reports to the
 * channel's fuse response: -1 as cancelled (-2), 0 as success (0) and 1 as failed (-2).
 */
package cn.draritro.gamesdk.channel.impl;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CClosure6
  implements IDispatcherCallback
{
  final Qihoo360Channel channel;

  CClosure6(Qihoo360Channel channel)
  {
    this.channel = channel;
  }
  
  public void onFinished(String data)
  {
    try
    {
      // Malformed JSON or a missing error_code throws JSONException, which is only printed, so
      // nothing is reported.
      JSONObject json = new JSONObject(data);
      int error_code = json.getInt("error_code");
      // Codes other than -1, 0 and 1 fall through with no report.
      switch (error_code)
      {
      case -1: 
        if (this.channel.fuseResponse != null) {
          this.channel.fuseResponse.onPayFinish(-2, "支付取消");
        }
        break;
      case 0: 
        if (this.channel.fuseResponse != null) {
          this.channel.fuseResponse.onPayFinish(0, null);
        }
        break;
      case 1: 
        if (this.channel.fuseResponse != null) {
          this.channel.fuseResponse.onPayFinish(-2, "支付失败");
        }
        break;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
