/*
 * Receives the outcome of a fusion login through the IResponse callback and forwards it to the
 * FusionLoginManager singleton. A state of 0 reports success. Any other state logs the message
 * and, when extra data is present, reads an optional previous user id and an action code from it
 * before reporting failure.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;

import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

class CClosure1x1
  implements IResponse
{
  final CPCallBackMgr.MatrixCallBack matrixCallBack;

  CClosure1x1(CPCallBackMgr.MatrixCallBack matrixCallBack)
  {
    this.matrixCallBack = matrixCallBack;
  }
  
  @Override
  public void onResponse(int state, String msg, Object extraData)
  {
    // The cast requires extraData to be a JSONObject or null; any other type throws
    // ClassCastException here.
    handleFusionLogin(state, msg, (JSONObject)extraData);
  }
  
  public void handleFusionLogin(int state, String msg, JSONObject extraData)
  {
    if (state == 0)
    {
      FusionLoginManager.getInstance().onFusionLoginSuccess();
    }
    else
    {
      K3Logger.d(K3LogMode.INIT, "CommonSdkImpl3k 融合登录失败：" + msg);
      // These defaults are reported when the fields are absent or parsing fails: a null id and
      // action 0.
      String previousUserId = null;
      int actionChannelLoginUserInfo = 0;
      if (extraData != null)
      {
        try
        {
          if (extraData.has("previousUserId")) {
            previousUserId = extraData.getString("previousUserId");
          }
          // getInt throws JSONException when the key is missing or not numeric, and the
          // previousUserId already read is kept.
          actionChannelLoginUserInfo = extraData.getInt("actionChannelLoginUserInfo");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        finally
        {
          // This runs in finally so failure is still reported after a parse error; for example, a
          // payload holding only previousUserId "u1" reports ("u1", 0).
          FusionLoginManager.getInstance().onFusionLoginFail(previousUserId, actionChannelLoginUserInfo);
        }
      }
    }
  }
}
