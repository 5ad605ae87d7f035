package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.callback.ApiCallback;

class OppoForumCallback implements ApiCallback {

    final OppoSdkChannel channel;

    OppoForumCallback(OppoSdkChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onSuccess(String msg) {
        K3Logger.d("callOppoForum onSuccess msg = " + msg);
    }

    @Override
    public void onFailure(String msg, int code) {
        K3Logger.d("callOppoForum onFailure msg = " + msg + " code = " + code);
    }
}
