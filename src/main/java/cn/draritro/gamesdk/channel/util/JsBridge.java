/*
 * Lets page JavaScript call into the app; Web3KActivity registers it under the name "KKKSDK".
 * jsCallback parses a JSON message whose integer "type" picks an action and whose "ext" text is
 * parsed as a second JSON object. dispatchAction then copies an order id to the clipboard (1),
 * closes the host activity (2) or shows a customer-service toast (3). Every action uses the
 * activity passed to the constructor.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

import org.json.JSONObject;

public class JsBridge {
    private Activity activity;

    JsBridge(Activity gmWebActivity) {
        this.activity = gmWebActivity;
    }

    /**
     * Only logs its argument and always returns an empty string.
     */
    @JavascriptInterface
    public String PayOrderCopy(String ob) {
        K3Logger.d("s : " + ob);
        String result = "";
        K3Logger.d("android to js value :" + result);
        return result;
    }


    /**
     * Example: {"type":1,"ext":"{\"order_id\":\"A1\"}"} copies "A1". A missing type stays -1 and
     * does nothing; a null or empty message is ignored, and any parse error is caught and printed.
     */
    @JavascriptInterface
    public void jsCallback(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject object = new JSONObject(s);
                int type = -1;
                JSONObject mObject = null;
                if (object.has("type")) {
                    type = object.getInt("type");
                }
                if (object.has("ext")) {
                    mObject = new JSONObject(object.getString("ext"));
                }
                dispatchAction(type, mObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchAction(int type, JSONObject ext) {
        switch (type) {
            case 1:
                copyOrderId(ext);
                break;
            case 2:
                finishActivity();
                break;
            case 3:
                showCustomerService();
                break;
            default:
                break;
        }
    }

    /**
     * Skips a missing or already finishing activity so a repeated type-2 message does not finish
     * it twice.
     */
    private void finishActivity() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * A missing or empty order_id shows the failure toast. Otherwise the id is placed on the
     * clipboard with an empty label, and the success toast with the id is shown even when no
     * clipboard service is returned.
     */
    private void copyOrderId(JSONObject params) {
        K3Logger.d("payOrderCopy ob : " + params.toString());
        String temp = "";
        String orderNum = "";
        try {
            if (params.has("order_id")) {
                temp = params.getString("order_id");
            }
            orderNum = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(orderNum)) {
            K3ToastUtils.showLong(activity, "复制失败");
        } else {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            if(cm!=null){
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", orderNum));
            }
            K3ToastUtils.showLong(activity, "复制成功:" + orderNum);
        }


    }

    private void showCustomerService() {
        K3Logger.d("payProblem");
        K3ToastUtils.showLong(activity, "打开客服");
    }

    /**
     * Only logs the message, and only while the activity is alive.
     */
    @JavascriptInterface
    public void onRealNameFinish(String s) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        K3Logger.d("android to js onRealNameFinish :" + s);
    }
}
