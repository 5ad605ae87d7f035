/*
 * Runnable that first registers the channel's sdkCallback with the ZSDK singleton and then starts
 * SDK initialization on the activity returned by ZhileChannel.activityOf, so registration comes
 * before the initSDK call. The init result is translated for the channel's fuseResponse: code 1
 * becomes 0 with a success message, and any other code becomes -1.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.zsdk.openapi.ZSDK;
import com.zsdk.sdklib.open.IZSDKInitCallback;

class ZSDKInitTask implements Runnable {

    final ZhileChannel channel;

    ZSDKInitTask(ZhileChannel channel){
        this.channel = channel;
    }

    @Override
    public void run() {
        ZSDK.getInstance().setZSDKCallback(channel.sdkCallback);
        ZSDK.getInstance().initSDK(ZhileChannel.activityOf(channel),
                new IZSDKInitCallback() {
                    @Override
                    public void onInitResponse(int code, String msg) {
                        // The code and message are always logged. Either outcome is dropped
                        // silently when fuseResponse is null, so a code of 0 or a negative value
                        // is reported the same way as any other failure.
                        K3Logger.d(K3LogMode.INIT,"onInitResponse code : " + code + " , msg : " + msg);
                        // 1 表示初始化成功
                        if (code == 1) {
                            if (channel.fuseResponse != null) {
                                channel.fuseResponse.onInit(0L, "初始化成功");
                            }
                        } else {
                            if (channel.fuseResponse != null) {
                                channel.fuseResponse.onInit(-1L, "初始化失败");
                            }
                        }
                    }
                }
        );
    }
}
