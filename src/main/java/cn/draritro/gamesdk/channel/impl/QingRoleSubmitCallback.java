package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.qingsdk.gamesdk.listener.SubmitRoleInfoCallBack;

class QingRoleSubmitCallback implements SubmitRoleInfoCallBack {
    final QingSdkChannel mOuterChannel;

    QingRoleSubmitCallback(QingSdkChannel channel) {
        mOuterChannel = channel;
    }

    @Override
    public void submitSuccess() {
        K3Logger.d(K3LogMode.PAY, "yzc setRole -> submitSuccess");
    }

    @Override
    public void submitFail(String msg) {
        K3Logger.d(K3LogMode.PAY, "yzc setRole -> submitFail. " + msg);
    }
}
