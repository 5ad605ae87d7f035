package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

class AaClosure8 implements IResponse {
    final YsdkChannel val$channel;
    final UserLoginRet val$userLoginRet;
    final JSONObject val$object;
    AaClosure8(YsdkChannel channel, UserLoginRet userLoginRet, JSONObject object){
        this.val$channel = channel;
        this.val$userLoginRet = userLoginRet;
        this.val$object = object;
    }

    @Override
    public void onResponse(int code, String response, Object data) {
        handleResponse(code, response, (JSONObject) data);
    }

    public void handleResponse(int code, String response, JSONObject data) {
        if (code == 0) {
            YsdkUtils.notifyCachedOrders(YsdkChannel.getActivity(val$channel), val$userLoginRet.open_id, val$object, val$channel.fuseResponse);
        }
    }
}
