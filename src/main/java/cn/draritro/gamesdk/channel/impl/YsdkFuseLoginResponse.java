package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

class YsdkFuseLoginResponse implements IResponse {
    final YsdkChannel channel;
    final UserLoginRet userLoginRet;
    final JSONObject object;
    YsdkFuseLoginResponse(YsdkChannel channel, UserLoginRet userLoginRet, JSONObject object){
        this.channel = channel;
        this.userLoginRet = userLoginRet;
        this.object = object;
    }

    @Override
    public void onResponse(int code, String response, Object data) {
        handleResponse(code, response, (JSONObject) data);
    }

    public void handleResponse(int code, String response, JSONObject data) {
        if (code == 0) {
            YsdkUtils.notifyCachedOrders(YsdkChannel.getActivity(channel), userLoginRet.open_id, object, channel.fuseResponse);
        }
    }
}
