package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

import com.chsdk.api.LoginCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelLoginCallback implements LoginCallBack {
    final ChannelSwitchAccountCallback cg;

    ChannelLoginCallback(ChannelSwitchAccountCallback callback) {
        cg = callback;
    }

    @Override
    public void failed(String s) {
        if (CHSdkChannel.getLoginCallback(cg.channel) != null) {
            CHSdkChannel.getLoginListener(cg.channel).onLogin(-1, "渠道登录失败", null, null);
        }
    }

    @Override
    public void success(String user_name, String user_id, String oauth_token) {
        CHSdkChannel.setUserId(cg.channel, user_id + "");

        final JSONObject jo = new JSONObject();
        try {
            jo.put("userid", CHSdkChannel.getUserId(cg.channel));
            jo.put("token", oauth_token);
            jo.put("times", System.currentTimeMillis() + "");
            jo.put("platform_api_version", 2);
            ChannelLoginResult user_info = new ChannelLoginResult(jo);
            user_info.userId = CHSdkChannel.getUserId(cg.channel);
            user_info.userName = CHSdkChannel.getUserId(cg.channel);

            //给SDK上层通知登录成功信息
            if (CHSdkChannel.getAuthCallback(cg.channel) != null) {
                CHSdkChannel.getAuthListener(cg.channel).onLogin(0, "渠道登录成功", user_info, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        /**退出登录就退游戏了**/
        if (CHSdkChannel.getExitCallback(cg.channel) != null) {
            CHSdkChannel.getExitListener(cg.channel).onExit(0, "游戏退出");
        }
    }
}
