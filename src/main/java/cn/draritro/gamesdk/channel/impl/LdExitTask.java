package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3Logger;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.ExitCallBack;

class LdExitTask implements Runnable {
    final LdmnqChannel channel;
    final Activity activity;

    LdExitTask(LdmnqChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void run() {
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            public void onFinish(int code, String msg) {
                K3Logger.d("ldmnq showExitView -> onFinish : code = " + code + " , msg = " + msg);
                if (code == 0 && channel.fuseResponse != null) {
                    channel.fuseResponse.onExit(0, "游戏退出");
                }
            }
        });
    }
}
