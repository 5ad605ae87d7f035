package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

import com.ylwl.supersdk.callback.YLLoginCallBack;
import com.ylwl.supersdk.model.params.UserInfo;

import org.json.JSONObject;

class YlLoginCallback implements YLLoginCallBack {
    final YlChannel channel;
    final Activity activity;

    YlLoginCallback(YlChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    public void onLoginSuccess(UserInfo userInfo) {
        K3Logger.d("yl onLoginSuccess");
        channel.userName = userInfo.getUserName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", MetaDataUtil.getYouLongPid(activity));
            jsonObject.put("token", userInfo.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelLoginResult channelLoginResult = new ChannelLoginResult(jsonObject);
        channelLoginResult.userId = channel.userName;
        channelLoginResult.userName = channel.userName;
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);
        }
    }

    public void onLoginFailed() {
        K3Logger.d("yl onLoginFailed");
        // 登录失败的回调
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
        }
    }

    public void onLoginCanceled() {
        // 登录取消的操作处理回调
        K3Logger.d("yl onLoginCanceled");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onLogin(-1, "登录取消", null, null);
        }
    }
}
