/*
 * Sends text, image, video or web page shares to WeChat through the OpenSDK, using static state
 * shared by every call. init must run first to create api and store context. shareData then sets
 * the target scene and dispatches on type, and each share method builds a WXMediaMessage, adds a
 * JPEG thumbnail from a local file where the type needs one, and sends it. A separate pair of
 * static fields keeps a loading dialog tied to the Activity passed to setActivity.
 */
package cn.draritro.gamesdk.fuse.util.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.dialog.K3CircleProgressLoadingDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.fuse.entity.ShareData;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 本地：图片类型分享图和缩略图为本地地址
 * 纯链接：视频、网页类型，直接使用 URL 链接
 */
public class WeChatShare {
    public static IWXAPI api;
    public static Context context;
    /**
     * Persists between shares: init sets it to a chat session, and shareData changes it only for
     * scene 1 or 2, so any other scene value reuses the previous share's target.
     */
    public static int scene;

    public static void init(Context context, String appId) {
        WeChatShare.context = context;
        api = WXAPIFactory.createWXAPI(context, appId, false);
        scene = SendMessageToWX.Req.WXSceneSession;
        K3Logger.d("create wx share api: " + appId);
    }

    /**
     * 分享方法入口
     */
    public static void shareData(ShareData data) {
        if (data == null) {
            return;
        }
        K3Logger.d("share to wx, type:" + data.type + "\tscene:" + data.scene);

        // Scene 1 targets a chat session and scene 2 the Timeline.
        switch (data.scene) {
            case 1:
                scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // Types 1 to 4 select text, image, video and web page; any other type sends nothing.
        switch (data.type) {
            case 1:
                shareText(data.text);
                break;
            case 2:
                shareImage(data);
                break;
            case 3:
                shareVideo(data);
                break;
            case 4:
                shareWebpage(data);
                break;
        }
    }

    /**
     * 只分享文字
     */
    private static void shareText(String text) {
        if (api == null) {
            K3Logger.e("share error,wx api is null");
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享图片
     */
    private static void shareImage(ShareData data) {
        if (api == null) {
            K3Logger.e("share error,wx api is null");
            return;
        }
        // A missing or empty image path shows a toast when context is set, logs the error and
        // returns before anything is decoded.
        if (!fileExists(data.imagePath)) {
            if (context != null) {
                K3ToastUtils.showLong(context, "分享图下载失败，请重试");
            }
            K3Logger.e("shareWXImage 分享图下载失败，请重试");
            return;
        }
        Bitmap bitmap = decodeLocalBitmap(data.imagePath);
        WXImageObject imageObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        // The 150x150 thumbnail is scaled from the full bitmap before that bitmap is recycled.
        // compressToJpeg then copies the already square thumbnail unchanged and recycles it too.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        byte[] bytes = ImageCompressor.compressToJpeg(thumb, true);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 微信分享视频，视频类型分享链接为线上纯链接
     */
    private static void shareVideo(ShareData data) {
        if (api == null) {
            K3Logger.e("share error,wx api is null");
            return;
        }
        // Only the thumbnail has to exist locally; the video itself is sent as a URL.
        if (!fileExists(data.thumbPath)) {
            if (context != null) {
                K3ToastUtils.showLong(context, "分享缩略图下载失败，请重试");
            }
            K3Logger.e("shareWXVideo 分享缩略图下载失败，请重试");
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = data.videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = data.title;
        msg.description = data.description;

        // compressToJpeg crops this thumbnail to its top-left square but does not scale it down,
        // unlike the 150x150 image thumbnail.
        Bitmap bit = decodeLocalBitmap(data.thumbPath);
        byte[] bytes = ImageCompressor.compressToJpeg(bit, true);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享路径为线上链接，缩略图为本地文件
     * 微信分享链接参数
     */
    private static void shareWebpage(ShareData data) {
        // data.webpageUrl takes precedence over data.url whenever it is non-empty.
        String webpageUrl = data.url;
        if (!TextUtils.isEmpty(data.webpageUrl)) {
            webpageUrl = data.webpageUrl;
        }
        if (!fileExists(data.thumbPath)) {
            if (context != null) {
                K3ToastUtils.showLong(context, "分享缩略图下载失败，请重试");
            }
            K3Logger.e("shareWXUrl 分享缩略图下载失败，请重试");
            return;
        }
        String title = data.title;
        String decription = data.description;
        String thumbPath = data.thumbPath;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = decription;

        Bitmap bit = decodeLocalBitmap(thumbPath);
        byte[] bytes = ImageCompressor.compressToJpeg(bit, true);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }


    @SuppressWarnings("StringBuilderReplaceableByString")
    private static String buildTransaction(String type) {
        // Joins the type with the current time in milliseconds, so the img tag followed by the
        // millisecond digits names an image share. Requests made in different milliseconds get
        // distinct transactions, and a null type yields only the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : new StringBuilder().append(type).append(System.currentTimeMillis()).toString();
    }

    /**
     * 文件存在判断
     */
    private static boolean fileExists(String filePath) {
        // An empty path and a file that does not exist are both logged and return false, which
        // makes every share method stop early.
        if (TextUtils.isEmpty(filePath)) {
            K3Logger.e("本地分享图或缩略图字段为空");
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            K3Logger.e("本地分享图或缩略图不存在：" + filePath);
            return false;
        }
        return true;
    }

    /**
     * Returns null for a missing file; each caller checks fileExists first.
     */
    private static Bitmap decodeLocalBitmap(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            return bitmap;
        } else {
            return null;
        }
    }

    private static Activity activity;
    private static K3CircleProgressLoadingDialog loadingDialog;

    /**
     * Switching to a different Activity drops the cached dialog so the next one is built on the
     * new Activity; passing the same Activity keeps the existing dialog.
     */
    public static void setActivity(Activity activity) {
        if (WeChatShare.activity != activity) {
            loadingDialog = null;
        }
        WeChatShare.activity = activity;
        loadingDialog = getLoadingDialog(activity);
    }

    /**
     * Builds the dialog lazily on first use and caches it in the static field.
     */
    private static K3CircleProgressLoadingDialog getLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = new K3CircleProgressLoadingDialog.Builder(activity).build();
        }
        return loadingDialog;
    }

    /**
     * Does nothing without an Activity. Because hideLoading clears it, setActivity must be called
     * again before loading can show. A finishing Activity or an already showing dialog skips
     * show().
     */
    public static void showLoading2() {
        if (activity == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = getLoadingDialog(activity);
        }
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();

        }
        K3Logger.d("showLoading() loadingDialog.isShowing = " +
                loadingDialog.isShowing() + "  loadingDialog=" + loadingDialog.toString());
    }

    /**
     * Dismisses the dialog only when it is showing on an Activity that is not finishing. Once past
     * the null check, it clears both static fields whether or not a dismiss happened.
     */
    public static void hideLoading() {
        if (activity == null || loadingDialog == null) {
            return;
        }
        if (!activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
        activity = null;
    }
}
