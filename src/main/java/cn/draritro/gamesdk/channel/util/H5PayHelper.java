/*
 * Builds and opens a hosted payment page for one charge. buildPayUrl puts the charge, app, role
 * and tracking fields into a JSON object and encrypts it with a fresh random 16-character key. It
 * then encrypts that key with the host RSA public key, and buildUrl appends both URL-encoded
 * results as the "p" and "ts" query parameters. launchPay shows a warning toast when the URL
 * contains one particular test address, then opens the URL in Web3KActivity.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.track.EventTrackManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class H5PayHelper {


    /**
     * The int argument is sent as pay_channel_id; if building fails the URL is "", the contains
     * check is false and the page still opens with an empty address.
     */
    public static void launchPay(Activity activity, KKKGameChargeInfo gameChargeInfo, int kkk_h5_pay) {
        String url = buildPayUrl(activity,gameChargeInfo, kkk_h5_pay);
        if(url.contains("http://paydemo.example:82")){
            K3ToastUtils.showLong(activity,"请注意：h5支付是测试地址");
        }
        Web3KActivity.start(activity, url);
    }

    public static String buildPayUrl(Activity activity,KKKGameChargeInfo gameChargeInfo, int channelId) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("uid", gameChargeInfo.getUid());
            params.put("fee", gameChargeInfo.getAmount());
            params.put("notify_url", gameChargeInfo.getChannelNotifyUrl());
            params.put("out_order_id", gameChargeInfo.getOrderId());
            params.put("app_name", K3FileHelper.getAppName(activity));
            params.put("pay_channel_id", channelId);
            // callback_info carries the same order id as out_order_id.
            params.put("callback_info", gameChargeInfo.getOrderId());
            params.put("server_id", gameChargeInfo.getServerId());
            params.put("server_name", gameChargeInfo.getServerName());
            params.put("role_id", gameChargeInfo.getRoleId());
            params.put("timestamp", "" + System.currentTimeMillis());
            params.put("app_package", activity.getPackageName());
            params.put("common", EventTrackManager.getInstance().getCommonInfo());
            K3Logger.d("h5 pay params: " + params);
            // A new key is drawn on every call, so each p value only decrypts with the ts value
            // built alongside it.
            String key = K3StringCategoryKt.getRandomString(16);
            String p = K3EncryptionHelper.encryptForNetwork(params.toString(), key, null);
            // Encoding keeps characters reserved in query strings from splitting or corrupting the
            // parameter, since buildUrl appends values unchanged.
            p = URLEncoder.encode(p, "UTF-8");
            String ts = K3EncryptionHelper.encryptByPublicKey(key, K3EncryptionHelper.getRSA_PUBLIC_KEY_HOST());
            ts = URLEncoder.encode(ts, "UTF-8");
            HashMap<String, String> map = new HashMap<>();
            map.put("p", p);
            map.put("ts", ts);
            String url = buildUrl(map);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The base already carries "?a=a", so each pair is appended with "&"; null or empty values
     * become "key=". HashMap order is unspecified, so {p:"X", ts:"Y"} gives either host +
     * "/v5/kpay/wap?a=a&p=X&ts=Y" or the same with ts first.
     */
    protected static String buildUrl(HashMap<String, String> params) {
        String url = HostBase.KKK_KPAY_HOST + "/v5/kpay/wap?a=a";
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            StringBuffer buffer = new StringBuffer();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                buffer.append("&");
                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
            }
            url += buffer.toString();
        }
        return url;
    }
}
