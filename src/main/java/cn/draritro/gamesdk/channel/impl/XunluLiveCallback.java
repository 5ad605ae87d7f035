package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.api.KKKCallback;

import sdk.yaohaiyou.com.apiinterface.listener.SDKGameLiveCallback;

//开始直播
class XunluLiveCallback implements SDKGameLiveCallback {
    final XunluChannel owner;
    final KKKCallback kkkCallback;

    XunluLiveCallback(XunluChannel channel, KKKCallback callback) {
        owner = channel;
        kkkCallback = callback;
    }

    public void onSuccess() {
        K3Logger.d("\u8340\u9e7f\u5f00\u59cb\u76f4\u64ad\u6210\u529f");
        if ((kkkCallback instanceof KKKCallback)) {
            kkkCallback.onSuccess("直播成功");
        }
    }

    public void onFail(String code, String message) {
        K3Logger.d("\u8340\u9e7f\u5f00\u59cb\u76f4\u64ad\u5931\u8d25");
        if ((kkkCallback instanceof KKKCallback)) {
            kkkCallback.onFailure("直播失败", -1);
        }
    }

    public void onLiveEnd(String message) {
    }
}
