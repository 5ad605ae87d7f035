package cn.draritro.gamesdk.channel.impl;

import com.zsdk.sdklib.open.IZSDKExitCallback;

class ZSDKExitCallback implements IZSDKExitCallback {

    final ZhileChannel qxChannel;

    ZSDKExitCallback(ZhileChannel qxChannel){
        this.qxChannel = qxChannel;
    }

    @Override
    public void onCancel() {
        if (qxChannel.fuseResponse != null) {
            qxChannel.fuseResponse.onExit(-1L, "继续游戏");
        }
    }

    @Override
    public void onExit() {
        if (qxChannel.fuseResponse != null) {
            qxChannel.fuseResponse.onExit(0L, "游戏退出");
        }
    }
}
