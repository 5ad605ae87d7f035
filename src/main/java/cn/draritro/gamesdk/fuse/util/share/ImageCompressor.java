/*
 * Turns a bitmap into JPEG bytes after cropping it to a square; the share code uses these bytes as
 * thumbnail data.
 */
package cn.draritro.gamesdk.fuse.util.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    /**
     * 裁成正方形并压成JPEG字节
     */
    public static byte[] compressToJpeg(Bitmap bit, boolean isRecycle) {
        int destWidth;
        int destHeight;
        // The square side is the shorter edge. The same rect serves as source and destination, so
        // the top-left square is copied without scaling: a 200x300 bitmap yields its top 200x200.
        if (bit.getHeight() > bit.getWidth()) {
            destWidth = bit.getWidth();
            destHeight = bit.getWidth();
        } else {
            destWidth = bit.getHeight();
            destHeight = bit.getHeight();
        }
        // RGB_565 stores no alpha channel, which JPEG cannot carry anyway.
        Bitmap bmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        Rect rect = new Rect(0, 0, destWidth, destHeight);
        canvas.drawBitmap(bit, rect, rect, null);
        // With isRecycle set, the caller's bitmap is recycled and must not be used afterward. The
        // square copy is always recycled once it has been compressed.
        if (isRecycle) {
            bit.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //100表示不压缩
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        bmp.recycle();
        byte[] data = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {

        }
        return data;
    }
}
