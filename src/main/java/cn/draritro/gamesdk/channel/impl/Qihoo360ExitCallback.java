package cn.draritro.gamesdk.channel.impl;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class Qihoo360ExitCallback
  implements IDispatcherCallback
{
  final Qihoo360Channel channel;

  Qihoo360ExitCallback(Qihoo360Channel channel)
  {
    this.channel = channel;
  }
  
  public void onFinished(String data)
  {
    if (TextUtils.isEmpty(data)) {
      return;
    }
    int which = 0;
    try
    {
      JSONObject jsonRes = new JSONObject(data);
      which = jsonRes.optInt("which", 0);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if (which == 2)
    {
      if (Qihoo360Channel.getRoleData(this.channel) != null) {
        this.channel.sendRoleData(Qihoo360Channel.getActivity(this.channel), "exitServer", Qihoo360Channel.getRoleData(this.channel));
      }
      if (this.channel.fuseResponse != null) {
        Qihoo360Channel.getFuseResponse(this.channel).onExit(0, "游戏退出");
      }
    }
  }
}
