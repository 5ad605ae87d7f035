package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.hihonor.gamecenter.gcjointsdk.APICallback;

import org.json.JSONObject;

class IClosure3 implements APICallback {
    final ChmwChannel channel;

    IClosure3(ChmwChannel chmwChannel) {
        this.channel = chmwChannel;
    }

    public void onSuccess(String result) {
        K3Logger.d(K3LogMode.INIT, "honor channelLogin success. " + result);
        try {
            JSONObject json = new JSONObject(result);
            this.channel.setOpenId(json.getString("openid"));
            this.channel.setUnionId(json.getString("unionId"));
            this.channel.setToken(json.getString("token"));
            this.channel.setAdult(json.getBoolean("isAdult"));
            this.channel.setDisplayName(json.getString("displayName"));
            this.channel.setHasRealName(json.optBoolean("hasRealName"));
            if (this.channel.isRealNameEnabled()) {
                this.channel.startRealNameAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.INIT, "honor channelLogin exception. " + e.getMessage());
            if (this.channel.isRealNameEnabled()) {
                if (this.channel.fuseResponse != null) {
                    this.channel.fuseResponse.onLogin(-1L, "", null, null);
                }
            }
        }
    }

    public void onFailure(int code, String message) {
        K3Logger.d(K3LogMode.INIT, String.format("honor channelLogin fail. code:%d msg:%s", new Object[]{Integer.valueOf(code), message}));
        this.channel.onHonorLoginFail(code, message);
    }
}
