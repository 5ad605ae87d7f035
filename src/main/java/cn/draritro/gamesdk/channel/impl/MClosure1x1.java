/*
 * Forwards a fusion login result, as an IResponse tied to a ThreeKChannel, to the
 * FusionLoginManager singleton: code 0 reports success, and any other code logs the message and
 * reports failure with values read from the JSON payload.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

class MClosure1x1
    implements IResponse
{

    final ThreeKChannel owner;

    MClosure1x1(ThreeKChannel creator)
    {
        owner = creator;
    }


    @Override
    public void onResponse(int code, String s, Object data)
    {
        // A null payload stays null and reaches handleResult unchanged.
        handleResult(code, s, (JSONObject)data);
    }

    public void handleResult(int code, String s, JSONObject object)
    {
        if(code == 0)
        {
            FusionLoginManager.getInstance().onFusionLoginSuccess();
        } else
        {
            K3Logger.d(K3LogMode.INIT, (new StringBuilder("CommonSdkImpl3k 融合登录失败：")).append(s).toString());
            String previousUserId = null;
            int actionChannelLoginUserInfo = 0;
            // With a null payload the failure is only logged and onFusionLoginFail is not called.
            if(object != null)
            {
                try
                {
	                if(object.has("previousUserId"))
	                {
	                    previousUserId = object.getString("previousUserId");
	                }
	                // getInt throws if the key is missing, but finally still reports what was
	                // read, with defaults null and 0; for example {"previousUserId":"u1"} alone
	                // gives onFusionLoginFail("u1", 0).
	                actionChannelLoginUserInfo = object.getInt("actionChannelLoginUserInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    FusionLoginManager.getInstance().onFusionLoginFail(previousUserId, actionChannelLoginUserInfo);
                }
            }
        }
    }
}
