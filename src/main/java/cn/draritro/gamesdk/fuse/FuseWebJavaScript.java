/*
 * Provides the methods that page script calls through the WebView's KKKINTESDK bridge. They record
 * results on the CommonBackLoginInfo instance and, for onYuYue, notify the activity's callback.
 */
package cn.draritro.gamesdk.fuse;

import android.webkit.JavascriptInterface;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;

public class FuseWebJavaScript {
    FuseWebActivity.WebViewCallback webViewCallback;

    public FuseWebJavaScript(FuseWebActivity.WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @JavascriptInterface
    public void onVerifyFinished(String isBindPhone) {
        K3Logger.d("onVerifyFinished=" + isBindPhone);
        // Only the exact string "1" sets the flag; any other value leaves it unchanged.
        if (isBindPhone.equals("1")) {
            //绑定手机
            CommonBackLoginInfo.getInstance().isBindPhone = 1;
        }
    }

    @JavascriptInterface
    public void onYuYue(String result) {
        K3Logger.d("onYuYue=" + result);
        // Any non-null result counts as success, even an empty string.
        if (result != null) {
            CommonBackLoginInfo.getInstance().isYuYueOK = true;
            if (webViewCallback != null) {
                webViewCallback.onSuccess();
            }
        }
    }
}
