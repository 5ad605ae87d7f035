package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.draritro.component.tools.other.K3ScreenCaptureUtils;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * 分享
 * */
class YsdkScreenCapturer implements IScreenImageCapturer {
    final YsdkChannel channel;
    final Activity activity;
    YsdkScreenCapturer(YsdkChannel channel, Activity activity){
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public Bitmap caputureImage() {
        return K3ScreenCaptureUtils.doCapture(activity);
    }
}
