/*
 * Turns a ResponseLoginData into a login result for the owning KeyirhChannel. On success it stores
 * the uid on the channel and builds JSON holding uid, time and vsign. It wraps that JSON in a
 * ChannelLoginResult and reports code 0. onFail reports -1 with no result.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

class PClosure2x1 implements OkCallBackEcho<ResponseLoginData> {
    final KeyirhChannel outer;

    PClosure2x1(KeyirhChannel outer) {
        this.outer = outer;
    }


    @Override
    public void onSuccess(ResponseLoginData responseLoginData) {
        onLoginSuccess(responseLoginData);
    }

    public void onLoginSuccess(ResponseLoginData data) {
        try {
            K3Logger.d("keyirh login -> onSuccess. " + data.toString());
            // The uid is written to the channel before the JSON is built, so it stays set even if
            // a later step throws.
            this.outer.userId = data.getUid();
            String time = data.getTime();
            String vsign= data.getVsign();
            JSONObject res = new JSONObject();
            res.put("uid", this.outer.userId);
            res.put("time", time);
            res.put("vsign", vsign);
            ChannelLoginResult channelLoginResult = new ChannelLoginResult(res);
            channelLoginResult.userId = this.outer.userId;
            if (this.outer.fuseResponse != null) {
                this.outer.fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
            }
        } catch (Exception e) {
            // Any exception, including one from a null data, is logged and swallowed, so
            // fuseResponse gets no login result in that case.
            e.printStackTrace();
            K3Logger.d("keyirh login -> onSuccess. 异常：" + e.getMessage());
        }
    }

    public void onFail() {
        K3Logger.d("login -> onFail");
        if (this.outer.fuseResponse != null) {
            this.outer.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }
}
