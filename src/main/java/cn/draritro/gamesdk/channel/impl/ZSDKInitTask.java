package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.zsdk.openapi.ZSDK;
import com.zsdk.sdklib.open.IZSDKInitCallback;

class ZSDKInitTask implements Runnable {

    final ZhileChannel qxChannel;

    ZSDKInitTask(ZhileChannel qxChannel){
        this.qxChannel = qxChannel;
    }

    @Override
    public void run() {
        ZSDK.getInstance().setZSDKCallback(qxChannel.sdkCallback);
        ZSDK.getInstance().initSDK(ZhileChannel.activityOf(qxChannel),
                new IZSDKInitCallback() {
                    @Override
                    public void onInitResponse(int code, String msg) {
                        K3Logger.d(K3LogMode.INIT,"onInitResponse code : " + code + " , msg : " + msg);
                        // 1 表示初始化成功
                        if (code == 1) {
                            if (qxChannel.fuseResponse != null) {
                                qxChannel.fuseResponse.onInit(0L, "初始化成功");
                            }
                        } else {
                            if (qxChannel.fuseResponse != null) {
                                qxChannel.fuseResponse.onInit(-1L, "初始化失败");
                            }
                        }
                    }
                }
        );
    }
}
