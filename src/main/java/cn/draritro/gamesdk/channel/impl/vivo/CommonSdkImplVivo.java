/*
 * Adapts the game SDK's channel contract to the vivo union SDK for initialization, login, payment,
 * role reporting, exit and store update checks. initApplication must run first: it starts the
 * asynchronous read of ad placement info, loads the app id and the privacy flag, and registers the
 * missed-order handler. init2 then registers the account callbacks that deliver every login
 * result, so login2 only starts the SDK login. The openid from a login is kept in openId and is
 * required by charge. Both successful payments and missed orders flow into checkOrderState, which
 * asks the fuse layer for the order status and reports completed transactions back to vivo.
 * channelUpdate signs a request with HMAC-SHA256, queries the online version and, when that
 * version is newer, jumps to the store app.
 */
package cn.draritro.gamesdk.channel.impl.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.alibaba.fastjson.JSON;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance login and init state; activity and fuseResponse are inherited and are read by
 * callbacks that can fire long after the call that registered them.
 */
public class CommonSdkImplVivo extends BaseChannel {

    /**
     * Set in initApplication from the manifest metadata; init2 reports failure with code -1 while
     * it is empty, which includes the case where initApplication never ran.
     */
    private String appId = null;
    /**
     * Read from shared preferences at application start; when false, init2 calls onPrivacyAgreed
     * itself, so the SDK is told in both cases once init2 passes the app id check.
     */
    private boolean privacyAgreed = false; //vivo游戏sdk 隐私协议同意状态

    //vivo投放广告信息
    private String channelInfo;

    /**
     * Openid of the current vivo account, set on login and emptied on logout; charge refuses to
     * pay while it is empty and passes it to vivo as the external user id.
     */
    private String openId;

    @Override
    public void initApplication(Application application) {
        //投放广告信息
        K3Logger.d(K3LogMode.INIT, "获取vivo投放广告信息");
        // The ad info arrives asynchronously, so it may still be null when init2 runs; init2 then
        // only logs, and the value is offered later through getDataJson.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                CommonSdkImplVivo.this.channelInfo = channelInfo;
                K3Logger.d(K3LogMode.INIT, "vivo投放广告信息获取回调");
            }
        });

        appId = MetaDataUtil.getAppIdSting(application) + "";
        privacyAgreed = K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree");
        // Only an agreement recorded earlier is forwarded here; otherwise the call is made in
        // init2.
        if (privacyAgreed) {// 如果用户同意了隐私协议
            VivoUnionSDK.onPrivacyAgreed(application);
        }

        VivoUnionSDK.registerMissOrderEventHandler(application, new MissOrderEventHandler() {//  注册缺单事件监听
            public void process(List missOrders) {
                // Missed orders are checked with reload false, so each one gets a single status
                // query and no delayed retry.
                if (missOrders != null && missOrders.size() > 0) {
                    K3Logger.d(K3LogMode.PAY, "vivo 检查补单程序开始... size=" + missOrders.size());
                    OrderResultInfo orderResultInfo;
                    for (OrderResultInfo resultInfo : (List<OrderResultInfo>) missOrders) {
                        orderResultInfo = (OrderResultInfo) resultInfo;
                        checkOrderState(orderResultInfo, false);
                    }
                    missOrders.clear();
                }
            }
        });

    }

    @Override
    public String getChannelVersion() {
        return "4.7.8.0";
    }

    @Override
    public String getChannelName() {
        return "vivo";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo info, IFuseResponse response) {
        super.init2(activity, info, response);
        K3Logger.d(K3LogMode.INIT, "vivo init sdk. appId=" + appId + " CHANNEL_VERSION=" + getChannelVersion());
        if (TextUtils.isEmpty(appId)) {
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1, "初始化失败，参数为空");
            }
            return;
        }
        if (!privacyAgreed) {
            VivoUnionSDK.onPrivacyAgreed(this.activity);
        }

        if (!TextUtils.isEmpty(channelInfo)) {
            try {
                // Wraps the info as {"channelInfo": value} in the config's extAd; when the config
                // is null the wrapper is built but dropped.
                JSONObject channelInfoExt = new JSONObject();
                channelInfoExt.put("channelInfo", channelInfo);
                K3Logger.d(K3LogMode.INIT, "init ext_ad : " + channelInfoExt);
                if (info.getConfig() != null) {
                    info.getConfig().extAd = channelInfoExt;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            K3Logger.d(K3LogMode.INIT, "未获取到vivo投放广告信息");
        }

        // All login outcomes arrive through this callback, including logins started by login2, so
        // init2 must run before any login.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String vivoUserName, String openid, String authToken) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "onVivoAccountLogin username=" + vivoUserName
                        + " openid=" + openid);
                // A new account login is ignored while a fused user id is still set; the logout
                // callback below is what empties it.
                if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER,
                            "已登录状态，需注销后才可再次进行融合登录");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    openId = openid;
                    // The openid, auth token and api version 1 form the channel login payload that
                    // the fuse layer receives inside ChannelLoginResult.
                    jsonObject.put("openid", openid);
                    jsonObject.put("authtoken", authToken);
                    jsonObject.put("platform_api_version", 1);
                    ChannelLoginResult loginResult = new ChannelLoginResult(jsonObject);
                    loginResult.userId = openid;
                    loginResult.userName = vivoUserName;
                    if (fuseResponse != null) {
                        // The fuse layer's login result is echoed back to vivo: code 0 reports "0"
                        // with no message, and any other code reports "-1" with the fuse message.
                        fuseResponse.onLogin(0, "渠道登录成功", loginResult, new IResponse() {
                            @Override
                            public void onResponse(int code, String msg, Object data) {
                                reportLogin(code, msg, (JSONObject) data);
                            }

                            public void reportLogin(int code, String msg, JSONObject data) {
                                if (code == 0) {//成功
                                    VivoUnionSDK.reportLoginResult(activity, "0", "");
                                } else {//失败
                                    VivoUnionSDK.reportLoginResult(activity, "-1", msg);
                                }
                            }
                        });
                    }

                    // 查询所有的补单信息
                    VivoUnionSDK.queryMissOrderResult(openid);
                } catch (Exception e) {
                    e.printStackTrace();
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "onVivoAccountLogin Exception：" + e.getMessage());
                    // A failure while building the payload is reported as a channel login failure
                    // with code -1 and no result.
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                    }
                }
            }

            /**
             * 账号注销回调
             **/
            @Override
            public void onVivoAccountLogout(int result) {
                // Clears both the fused user id and openId, which lets the next account login
                // through and blocks charge until then.
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "onVivoAccountLogout " + result);
                //渠道注销了
                CommonBackLoginInfo.getInstance().userId = "";
                openId = "";
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0, "账号登出");
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "onVivoAccountLoginCancel");
                // A cancelled login is reported like a failed one, code -1, with no separate
                // cancel code.
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
            }
        });
        if (this.fuseResponse != null) {
            this.fuseResponse.onInit(0, "初始化成功");
        }
    }

    @Override
    public void login2(Activity activity, LoginInfo info) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "vivo login.");
        this.activity = activity;
        VivoUnionSDK.login(activity);// 登录
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo info) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productName", info.getProductName());
            // If amount and rate are integers, amount 600 and rate 10 give 600 / 100 * 10 = 60, so
            // product "Gems" gets the description "60Gems"; charge builds the same text.
            jsonObject.put("productDesc", (info.getAmount() / 100 * info.getRate()) + info.getProductName());
            jsonObject.put("platform_api_version", 2);
            OrderExtParams extParams = new OrderExtParams(jsonObject);
            return extParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo info, JSONObject orderExtra) {
        K3Logger.d(K3LogMode.PAY, "vivo charge.");
        this.activity = activity;

        String notifyUrl = null;
        String signature = "";
        try {//ext_channel_resp
            if (orderExtra.has("ext_channel_resp")) {
                JSONObject extChannelResp = orderExtra.getJSONObject("ext_channel_resp");
                if (extChannelResp.has("signature")) {
                    signature = extChannelResp.getString("signature");
                }
                if (extChannelResp.has("notifyUrl")) {
                    notifyUrl = extChannelResp.getString("notifyUrl");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (notifyUrl == null || TextUtils.isEmpty(notifyUrl)) {
            K3Logger.d(K3LogMode.PAY, "vivo charge. notifyUrl is empty");
            K3ToastUtils.showLong(activity, "回调地址为空取消支付");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            K3Logger.d(K3LogMode.PAY, "vivo charge. mOpenid is empty");
            K3ToastUtils.showLong(activity, "用户id为空，取消支付");
            return;
        }
        String productDesc = (info.getAmount() / 100 * info.getRate()) + info.getProductName();
        K3Logger.d(K3LogMode.PAY, "vivo charge. userId=" + getUserId() + " openId=" + openId);
        // The amount goes out as the decimal string of getAmount, so 600 becomes "600"; the game's
        // order id becomes the CP order number that checkOrderState later queries.
        VivoUnionSDK.payV2(activity,
                new VivoPayInfo.Builder()
                        .setAppId(appId)
                        .setCpOrderNo(info.getOrderId())
                        .setOrderAmount("" + info.getAmount())
                        .setProductName(info.getProductName())
                        .setProductDesc(productDesc)
                        .setOrderAmount(info.getAmount() + "")
                        .setNotifyUrl(notifyUrl)
                        .setVivoSignature(signature)
                        .setExtUid(openId)
                        .build(),
                new VivoPayCallback() { // 支付过程回调
                    @Override
                    public void onVivoPayResult(int state, OrderResultInfo result) {
                        K3Logger.d(K3LogMode.PAY, "vivo onVivoPayResult: " + result.toString());
                        // State 0 is reported as success at once and re-checked 2 seconds later
                        // with reload true; every other state is reported as -2.
                        if (state == 0) {//支付成功
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(0, "支付成功");
                            }
                            K3MainThreadExecutor.executeDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkOrderState(result, true);
                                }
                            }, 2000);//延时2秒后查询订单状态
                        } else {//失败
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(-2, "支付失败");
                            }
                        }
                    }
                });
    }


    @Override
    public boolean hasExitView2() {
        return true;
    }

    @Override
    public boolean showExitView2(final Activity activity) {
        // The SDK dialog decides the outcome: confirm reports onExit 0 and cancel reports onExit
        // -1.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "游戏退出");
                }
            }

            @Override
            public void onExitCancel() {
                if (fuseResponse != null) {
                    fuseResponse.onExit(-1, "继续游戏");
                }
            }
        });
        return true;
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData data) {
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData data) {
        // Only role login is reported; the fifth argument is the fixed text "无".
        VivoRoleInfo info = new VivoRoleInfo(data.getRoleId(), data.getRoleLevel(), data.getRoleName(), data.getServerId(), "无");
        VivoUnionSDK.reportRoleInfo(info);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData data) {
    }

    /**
     * Asks the fuse layer for the status of the CP order and acts on the status field of the
     * returned data. Does nothing while activity or fuseResponse is null, and empty response data
     * is ignored.
     */
    private void checkOrderState(final OrderResultInfo result, final boolean reload) {
        K3Logger.d("checkOrderState " + result.getCpOrderNumber());
        if(activity != null && fuseResponse != null) {
            fuseResponse.invokeFuseMethod(activity, "checkOrderStatus", result.getCpOrderNumber(), new K3RequestCallback() {
                @Override
                public void onResponse(K3ResultInfo info) {
                    try {
                        if (!TextUtils.isEmpty(info.data)) {
                            JSONObject jsonObject = new JSONObject(info.data);
                            int status = jsonObject.getInt("status");
                            K3Logger.d(K3LogMode.PAY, "getOrderStateByVivo status: " + status);
                            // Status 0 or 1 means unpaid or unknown; with reload true one more
                            // check is scheduled after 20 seconds with reload false, so a payment
                            // gets at most two checks, at 2 and at 22 seconds after the pay
                            // result.
                            if (status == 0 || status == 1) {
                                K3Logger.d(K3LogMode.PAY,
                                        "查询的订单[" + result.getCpOrderNumber() + "]未支付或不存在");
                                if(reload) {
                                    K3MainThreadExecutor.executeDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkOrderState(result, false);
                                        }
                                    }, 20000); // 未支付则延迟20秒重新获取支付状态
                                }
                            } else if (status == 2) {
                                // Status 2 reports the vivo transaction number as complete; any
                                // other status does nothing.
                                K3Logger.d(K3LogMode.PAY,
                                        "查询的订单[" + result.getCpOrderNumber() + "]支付成功，通知vivo");
                                List<String> transNoArray = new ArrayList<>();
                                // 上报vivo交易号
                                transNoArray.add(result.getTransNo());
                                VivoUnionSDK.reportOrderComplete(transNoArray);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public JSONObject getDataJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("channelInfo", channelInfo);
        } catch (JSONException e) {
            K3Logger.d("vivo put ext JSONException");
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void channelUpdate(final Activity activity) {
        try {
            String packageName = activity.getPackageName();
            String androidVersion = K3DeviceHelper.getSystemVersion();
            String model = K3DeviceHelper.getModel();
            final int localVersionCode = K3FileHelper.getVersionCode(activity);
            String account = MetaDataUtil.getVivoAccount(activity);
            String signKey = MetaDataUtil.getAppkey(activity);
            long timestamp = System.currentTimeMillis();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(signKey)) return;
            String url = "https://gamegateway.vivo.com.cn/gateway/developer/game/publish/v1/getOnlineVersion";

            String method = "getOnlineVersion";

            JSONObject params = new JSONObject();
            params.put("account", account);
            params.put("timestamp", timestamp);
            params.put("method", method);
            String sign;

            sign = buildSign(signKey, account, timestamp, method, packageName, androidVersion, model);

            params.put("sign", sign);

            JSONObject bizParam = new JSONObject();
            bizParam.put("packageName", packageName);
            bizParam.put("androidVersion", androidVersion);
            bizParam.put("model", model);
            params.put("bizParam", bizParam);
            K3NetworkHelper.postByApplicationJson(activity, url, params, new K3RequestCallback() {
                @Override
                public void onResponse(K3ResultInfo resultInfo) {
                    // Both the transport code and the body code must be 0; versionCode is read as
                    // a string and parsed, so a non-numeric value ends in the catch.
                    if (resultInfo.code != 0) return;
                    try {
                        JSONObject json = new JSONObject(resultInfo.data);
                        int resultCode = json.getInt("code");
                        if (resultCode == 0) {
                            JSONObject data = json.getJSONObject("data");
                            String downloadToken = data.getString("token");
                            int onlineVersionCode = Integer.parseInt(data.getString("versionCode"));
                            openGameUpdate(activity, onlineVersionCode, localVersionCode, downloadToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs account, timestamp, method and the three bizParam values; bizParam is a TreeMap, so
     * its JSON keys come out in sorted order.
     */
    private String buildSign(String appkey, String account, long timestamp, String method,
                             String cpPackageName, String androidVersion, String model) {
        Map<String, Object> signParam = new HashMap();
        signParam.put("account", account);
        signParam.put("timestamp", timestamp);
        signParam.put("method", method);
        Map<String, Object> bizParam = new TreeMap();
        bizParam.put("packageName", cpPackageName);
        bizParam.put("androidVersion", androidVersion);
        bizParam.put("model", model);
        signParam.put("bizParam", bizParam);
        String message = buildSignString(signParam);
        return hmacSha256(message, appkey);
    }

    /**
     * Joins key=value pairs in sorted key order with "&", skipping sign and null values, with
     * bizParam written as JSON. Example: account a, timestamp 5 and method m give
     * account=a&bizParam={"androidVersion":...,"model":...,"packageName":...}&method=m&timestamp=5.
     */
    private static String buildSignString(Map<String, Object> params) {
        List<String> keys = new ArrayList(params.keySet());
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) continue;
            Object value = params.get(key);
            if (value == null) continue;
            sb.append(key).append("=");
            if ("bizParam".equals(key)) {
                sb.append(JSON.toJSONString(value)).append("&");
            } else {
                sb.append(value).append("&");
            }
        }
        // Drops the trailing "&"; an empty map yields an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns the lowercase hex HMAC-SHA256 of the UTF-8 message keyed with the UTF-8 secret, or
     * null if the JCE calls throw.
     */
    private static String hmacSha256(String message, String secret) {
        try {
            byte[] keyBytes = secret.getBytes(Charset.forName("UTF-8"));
            javax.crypto.spec.SecretKeySpec secretKey =
                    new javax.crypto.spec.SecretKeySpec(keyBytes, "HmacSHA256");

            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(secretKey);

            byte[] signBytes = mac.doFinal(message.getBytes(Charset.forName("UTF-8")));
            return toHex(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes exactly two lowercase hex digits per byte, so the result is twice the input length.
     */
    private static String toHex(byte[] bts) {
        int len = bts.length;
        StringBuilder sb = new StringBuilder(2 * len);
        for (int i = 0; i < len; ++i) {
            int val;
            // Lifts signed bytes into 0..255, so -5 becomes 251 and prints "fb", while 10 is
            // padded to "0a".
            for (val = bts[i]; val < 0; val += 256) ;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(val, 16));
        }
        return sb.toString();
    }

    /**
     * Opens the store's update page through a vivogame deep link only when the online version code
     * is higher, for example 12 over a local 10; equal or lower codes, or a null token, do
     * nothing.
     */
    private void openGameUpdate(Activity activity, int onlineVersionCode, int localVersionCode, String downloadToken) {
        try {
            String packageName = activity.getPackageName();
            if (onlineVersionCode > localVersionCode && downloadToken != null) {
                Uri uri = new Uri.Builder()
                        .scheme("vivogame")
                        .authority("game.vivo.com")
                        .appendPath("openjump")
                        .appendQueryParameter("j_type", "1")
                        .appendQueryParameter("action", "1")
                        .appendQueryParameter("update", "1")
                        .appendQueryParameter("pkgName", packageName)
                        .appendQueryParameter("t_from", packageName)
                        .appendQueryParameter("spPkgName", "gamecp.vivo.com.cn")
                        .appendQueryParameter("cpPkgName", packageName)
                        .appendQueryParameter("downloadToken", downloadToken)
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The intent starts a new task and clears activities above the target; if no app
                // handles the scheme, startActivity throws and the catch only prints it.
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
