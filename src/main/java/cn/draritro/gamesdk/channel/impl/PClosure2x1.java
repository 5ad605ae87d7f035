package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

class PClosure2x1 implements OkCallBackEcho<ResponseLoginData> {
    final KeyiChannel$2 outer;

    PClosure2x1(KeyiChannel$2 outer) {
        this.outer = outer;
    }


    @Override
    public void onSuccess(ResponseLoginData responseLoginData) {
        onLoginSuccess(responseLoginData);
    }

    public void onLoginSuccess(ResponseLoginData data) {
        try {
            K3Logger.d("keyirh login -> onSuccess. " + data.toString());
            this.outer.this$0.userCode = data.getUid();
            String time = data.getTime();
            String vsign= data.getVsign();
            JSONObject res = new JSONObject();
            res.put("uid", KeyiChannel.userCodeOf(this.outer.this$0));
            res.put("time", time);
            res.put("vsign", vsign);
            ChannelLoginResult channelLoginResult = new ChannelLoginResult(res);
            channelLoginResult.userId = KeyiChannel.userCodeOf(this.outer.this$0);
            if (this.outer.this$0.fuseResponse != null) {
                this.outer.this$0.fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d("keyirh login -> onSuccess. 异常：" + e.getMessage());
        }
    }

    public void onFail() {
        K3Logger.d("login -> onFail");
        if (this.outer.this$0.fuseResponse != null) {
            this.outer.this$0.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }
}
