/*
 * Handles CH SDK login results for the re-login started by CHChannel.reLogin. On success it stores
 * the user id on the channel and reports onLogin code 0. On failure it reports -1, and an exit
 * request reports onExit code 0. fuseResponse is read from the channel inside each callback.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

import com.chsdk.api.LoginCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelLoginCallback implements LoginCallBack {
    final CHChannel cg;

    ChannelLoginCallback(CHChannel callback) {
        cg = callback;
    }

    @Override
    public void failed(String s) {
        if (cg.fuseResponse != null) {
            cg.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }

    @Override
    public void success(String user_name, String user_id, String oauth_token) {
        cg.userId = user_id + "";

        // Same payload as in CHChannel.login2, but the token is not copied into
        // CommonBackLoginInfo; a JSONException means no onLogin is sent.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("userid", cg.userId);
            jo.put("token", oauth_token);
            jo.put("times", System.currentTimeMillis() + "");
            jo.put("platform_api_version", 2);
            ChannelLoginResult user_info = new ChannelLoginResult(jo);
            user_info.userId = cg.userId;
            user_info.userName = cg.userId;

            //给SDK上层通知登录成功信息
            if (cg.fuseResponse != null) {
                cg.fuseResponse.onLogin(0, "渠道登录成功", user_info, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        /**退出登录就退游戏了**/
        if (cg.fuseResponse != null) {
            cg.fuseResponse.onExit(0, "游戏退出");
        }
    }
}
