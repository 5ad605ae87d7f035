// Stand-in for Tencent YSDK's screen capture hook (the SDK is not served).
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
