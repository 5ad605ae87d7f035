/*
 * Relays the outcome of the SDK's exit dialog to the owning ZhileChannel's fuseResponse: cancel
 * reports -1 and exit reports 0. Both are skipped when fuseResponse is null.
 */
package cn.draritro.gamesdk.channel.impl;

import com.zsdk.sdklib.open.IZSDKExitCallback;

class ZSDKExitCallback implements IZSDKExitCallback {

    final ZhileChannel channel;

    ZSDKExitCallback(ZhileChannel channel){
        this.channel = channel;
    }

    @Override
    public void onCancel() {
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onExit(-1L, "继续游戏");
        }
    }

    @Override
    public void onExit() {
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onExit(0L, "游戏退出");
        }
    }
}
