package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.hihonor.gamecenter.gcjointsdk.APICallback;

import org.json.JSONObject;

class HonorInitCallback implements APICallback {
    final HonorChannel channel;

    HonorInitCallback(HonorChannel channel) {
        this.channel = channel;
    }

    public void onSuccess(String result) {
        K3Logger.d(K3LogMode.INIT, "honor channelLogin success. " + result);
        try {
            JSONObject json = new JSONObject(result);
            this.channel.openId = json.getString("openid");
            this.channel.unionId = json.getString("unionId");
            this.channel.token = json.getString("token");
            this.channel.isAdult = json.getBoolean("isAdult");
            this.channel.displayName = json.getString("displayName");
            this.channel.hasRealName = json.optBoolean("hasRealName");
            if (this.channel.loginPending) {
                this.channel.dispatchLoginResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.INIT, "honor channelLogin exception. " + e.getMessage());
            if (this.channel.loginPending) {
                if (this.channel.fuseResponse != null) {
                    this.channel.fuseResponse.onLogin(-1L, "", null, null);
                }
            }
        }
    }

    public void onFailure(int code, String message) {
        K3Logger.d(K3LogMode.INIT, String.format("honor channelLogin fail. code:%d msg:%s", new Object[]{Integer.valueOf(code), message}));
        this.channel.handleInitError(code, message);
    }
}
