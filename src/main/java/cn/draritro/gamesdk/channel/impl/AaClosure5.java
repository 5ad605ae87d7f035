package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.draritro.component.tools.other.K3ScreenCaptureUtils;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * 分享
 * */
class AaClosure5 implements IScreenImageCapturer {
    final YsdkChannel val$channel;
    final Activity val$activity;
    AaClosure5(YsdkChannel channel, Activity activity){
        this.val$channel = channel;
        this.val$activity = activity;
    }

    @Override
    public Bitmap caputureImage() {
        return K3ScreenCaptureUtils.doCapture(val$activity);
    }
}
