package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

class Channel4399LoginTask implements Runnable {
    final Channel4399 owner;
    final Activity activity;

    Channel4399LoginTask(Channel4399 owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        OperateCenter.getInstance().login(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isSuccess, int resultCode, User user) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "4399 login -> onLoginFinished. success:" + isSuccess + " resultCode:" + resultCode);
                if (isSuccess) {
                    owner.notifyLoginResult(activity, user);
                } else {
                    if (owner.fuseResponse != null) {
                        owner.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                    }
                }
            }
        });
    }
}
