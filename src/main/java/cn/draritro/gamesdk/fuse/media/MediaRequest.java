/*
 * Builds, encrypts and sends media reporting requests over Volley: a strategy-event query, event
 * reports and channel point logs. Each public method assembles a JSONObject and passes it through
 * encrypt, which returns an encrypted payload and an encrypted key that travel as the p and ts
 * parameters. It then queues a StringRequest with a ten-second timeout and no retries. Strategy
 * and event responses go through decrypt, and the caller's callback fires only when the decoded
 * code is 0. The endpoint URLs are shared static state that initMediaHost must fill from
 * K3Host.ipModel before any request, since each method reads them when it runs.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.network.volley.K3VolleyManager;
import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaRequest {
    /**
     * These three URLs stay null until initMediaHost sets them, and each request method reads them
     * at call time both as the target and as its log tag.
     */
    public static String URL_STRATEGY_EVENTS;  // 策略事件上报接口
    public static String URL_EVENT;  // 事件上报接口
    public static String URL_LOG;  // 渠道事件上报接口

    private static final int MAX_TIMEOUT = 10000;

    public static void initMediaHost(Context context) {
        // Only ipModel values 1 to 4 are handled; any other value leaves the three URLs as they
        // were.
        switch (K3Host.ipModel) {
            // Values 2 and 3 select the HTTPS hosts, while 1 and 4 below select the test hosts
            // over plain HTTP.
            case 2:
            case 3:
                MediaRequest.URL_STRATEGY_EVENTS = "https://media-api.example/v2/client/report/get-strategy-events";
                MediaRequest.URL_EVENT = "https://media-api.example/v2/client/report/event";
                MediaRequest.URL_LOG = "https://media-api.example/v2/client/report/log";
                break;
            case 1:  // 测试环境
            case 4:
                MediaRequest.URL_STRATEGY_EVENTS = "http://media-api-test.example/v2/client/report/get-strategy-events";
                MediaRequest.URL_EVENT = "http://media-api-test.example/v2/client/report/event";
                MediaRequest.URL_LOG = "http://media-api-test.example/v2/client/report/log";
                break;
        }
    }

    // 获取策略事件
    public static void requestStrategyEvents(Context context, String mediaSdk, final K3RequestCallback iRequestCallback) {
        try {
            // Only package_id and media_sdk are sent here; unlike the other two calls, no common
            // device fields from getCommon are added.
            JSONObject params = new JSONObject();
            params.put("package_id", "" + MetaDataUtil.get3kPackageId(context));
            // Only the exact value gdt_android is rewritten to GDT_android; any other value, null
            // included, passes through unchanged, and TextUtils.equals does not throw on null.
            params.put("media_sdk", TextUtils.equals(mediaSdk, "gdt_android") ? "GDT_android" : mediaSdk);

            // encrypt returns null when encryption fails, and the method then returns without
            // queuing anything, so the callback is never called.
            String[] encryptedParams = encrypt(params, MediaRequest.URL_STRATEGY_EVENTS);
            if (encryptedParams == null) {
                return;
            }
            // Both values are already URL-encoded inside encrypt, so they are appended to the
            // query string as they are; the whole payload travels in the URL of this GET.
            String url = MediaRequest.URL_STRATEGY_EVENTS + "?p=" + encryptedParams[0] + "&ts=" + encryptedParams[1];

            StringRequest stringRequest = new StringRequest(0, url,  // GET
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            // decrypt never returns null: a malformed body yields code -1, so the
                            // check below filters out parse failures as well as nonzero codes from
                            // the server.
                            K3ResultInfo resultInfo = decrypt(json, MediaRequest.URL_STRATEGY_EVENTS);

                            // Only code 0 reaches the callback; nonzero codes and network errors
                            // are at most logged, and the caller is not notified.
                            if (resultInfo.code == 0) {
                                if (iRequestCallback != null) {
                                    iRequestCallback.onResponse(resultInfo);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            K3Logger.dM("【" + MediaRequest.URL_STRATEGY_EVENTS + "】结果：错误，" + error.getMessage());
                        }
                    }) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<>();
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() {  // 请求头
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }
            };
            // With an initial timeout of MAX_TIMEOUT, 10000 ms, and zero retries, each request
            // makes one attempt and gives up after ten seconds; the multiplier of 1 has no effect
            // without retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, 0, 1f));  // 超时时间，最大重试次数，超时重试退避乘数
            K3VolleyManager.get().addToRequestQueue(context, stringRequest);
        } catch(Exception e) {
            // Any exception while building or queuing the request is logged and swallowed here;
            // the callback is not called.
            K3Logger.dM("【" + MediaRequest.URL_STRATEGY_EVENTS + "】请求异常，" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 事件上报
    public static void requestEvent(Context context, String mediaSdk, String event, String uniqueDevice, JSONObject eventExt, final K3RequestCallback iRequestCallback) {
        try {
            JSONObject baseParams = new JSONObject();
            // The nonce is the current wall-clock time in milliseconds as a string, so two reports
            // differ unless they fall in the same millisecond.
            baseParams.put("nonce", "" + System.currentTimeMillis());
            baseParams.put("media_sdk", mediaSdk);
            baseParams.put("unique_device", uniqueDevice);  // 事件唯一设备
            baseParams.put("event", event);  // 事件类型
            // A null eventExt is replaced by an empty object so event_ext is always present in the
            // payload.
            if (eventExt != null) {
                baseParams.put("event_ext", eventExt);  // 后续扩展字段
            } else {
                baseParams.put("event_ext", new JSONObject());
            }

            // For active events imei and utma are preset to empty strings; getCommon fills those
            // two only when the keys are absent, so they stay empty, while device_uuid is
            // overwritten there regardless.
            if (TextUtils.equals(event, "active")) {
                baseParams.put("imei", "");
                baseParams.put("utma", "");
                baseParams.put("device_uuid", "");
            }

            // getCommon writes the common fields into baseParams itself and returns that same
            // object, so event fields and device fields sit on one flat level.
            JSONObject params = getCommon(context, baseParams);

            String[] encryptedParams = encrypt(params, MediaRequest.URL_EVENT);
            if (encryptedParams == null) {
                return;
            }

            // Here the encrypted values go in the POST form body instead of the URL; the map is
            // final so the anonymous getParams can return it.
            final HashMap<String, String> map = new HashMap<>();
            map.put("p", encryptedParams[0]);
            map.put("ts", encryptedParams[1]);
            StringRequest stringRequest = new StringRequest(1, MediaRequest.URL_EVENT,  // POST
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            K3ResultInfo resultInfo = decrypt(json, MediaRequest.URL_EVENT);

                            if (resultInfo.code == 0) {
                                if (iRequestCallback != null) {
                                    iRequestCallback.onResponse(resultInfo);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            K3Logger.dM("【" + MediaRequest.URL_EVENT + "】结果：错误，" + error.getMessage());
                        }
                    }) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {  // POST请求参数
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {  // POST请求头
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, 0, 1f));  // 超时时间，最大重试次数，超时重试退避乘数
            K3VolleyManager.get().addToRequestQueue(context, stringRequest);
        } catch(Exception e) {
            K3Logger.dM("【" + MediaRequest.URL_EVENT + "】请求异常，" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 渠道事件上报
    public static void logPoint(Context context, String mediaSdk, String actionType, String appId, JSONObject extParam) {
        try {
            JSONObject params = new JSONObject();
            params.put("media_sdk", mediaSdk);
            params.put("action_type", actionType);  // 点位类型
            // A null extParam becomes an empty object, keeping action_ext_params always present.
            if (extParam != null) {
                params.put("action_ext_params", extParam);  // 后续扩展字段
            } else {
                params.put("action_ext_params", new JSONObject());
            }
            // The common fields are nested under general_params rather than merged, so they sit
            // beside action_type and media_sdk instead of among them.
            params.put("general_params", getCommon(context, null));
            params.put("app_id", appId);

            String[] encryptedParams = encrypt(params, MediaRequest.URL_LOG);
            if (encryptedParams == null) {
                return;
            }

            final HashMap<String, String> map = new HashMap<>();
            map.put("p", encryptedParams[0]);
            map.put("ts", encryptedParams[1]);

            // The log prefix is built once here and captured by both listeners.
            final String logMsg = "【" + MediaRequest.URL_LOG + "】结果：";

            StringRequest stringRequest = new StringRequest(1, MediaRequest.URL_LOG,  // POST
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            // The response is only logged, without decrypt or a callback, so a
                            // caller of logPoint learns nothing about the outcome.
                            K3Logger.dM(logMsg + json);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            K3Logger.dM(logMsg + "错误，" + error.getMessage());
                        }
                    }) {
                @Override
                protected HashMap<String, String> getParams() throws AuthFailureError {  // POST请求参数
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {  // POST请求头
                    Map<String, String> headers = new HashMap<>();
                    return headers;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, 0, 1f));  // 超时时间，最大重试次数，超时重试退避乘数
            K3VolleyManager.get().addToRequestQueue(context, stringRequest);
        } catch(Exception e) {
            K3Logger.dM("【" + MediaRequest.URL_LOG + "】请求异常，" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 公共参数
    private static JSONObject getCommon(Context context, JSONObject params) {
        try {
            // MediaParamMap.init runs on every call, before any MediaParamMap.get below reads its
            // values.
            MediaParamMap.init(context);
            // When params is null a fresh object is made; otherwise the caller's object is filled
            // in place and returned.
            if (params == null) {
                params = new JSONObject();
            }

            // The has checks let a caller preset imei and utma, as requestEvent does for active
            // events; the other device fields are written unconditionally and cannot be preset.
            if (!params.has("imei")) {
                params.put("imei", CommonParamMap.get("imei"));  // 激活时imei
            }
            if (!params.has("utma")) {
                params.put("utma", CommonParamMap.get("utma"));
            }
            params.put("device_uuid", K3DeviceHelper.getUUID(context));  // SDK生成的唯一设备标识
            params.put("mac", MediaParamMap.get("mac"));  // 当前设备的mac
            params.put("screen", MediaParamMap.get("screen"));  // 当前设备的分辨率
            params.put("model", MediaParamMap.get("model"));  // 设备型号
            params.put("os", MediaParamMap.get("os"));  // 当前设备系统
            params.put("os_version", MediaParamMap.get("os_version"));  // 当前设备系统版本
            params.put("simulator", MediaParamMap.get("simulator"));  // 设备是否为虚拟机
            params.put("isroot", MediaParamMap.get("isroot"));  // 设备是否被root
            params.put("serial_number", MediaParamMap.get("serial_number"));  // 手机序列号
            params.put("imsi", MediaParamMap.get("imsi"));  // 手机卡的imsi
            params.put("android_id", MediaParamMap.get("android_id"));  // Android ID（Android设备唯一标识符）
            params.put("net", MediaParamMap.get("net"));  // 当前的网络
            params.put("operators", MediaParamMap.get("operators"));  //当前的运营商
            params.put("location", MediaParamMap.get("location"));  // 当前设备维度经度信息
            params.put("lprovince", "");  // 当前设备所在省份
            params.put("lcity", "");  // 当前设备所在城市
            params.put("larea", "");  // 当前设备所在区
            params.put("laddr", "");  // 当前设备所在地区
            params.put("version", "10.5.9");  // 程序版本号
            params.put("game_version", MediaParamMap.get("game_version"));  // 游戏版本号
            params.put("platform_version", "");  // 平台版本号
            params.put("server_version", "2.0.0");  // 服务端版本号
            params.put("ext_device", new JSONObject());  // 后续扩展字段
            params.put("ext_device2", new JSONObject());
            params.put("is_majia", MediaParamMap.get("is_majia"));  // 是否为马甲包
            params.put("from_id", MediaParamMap.get("from_id"));
            params.put("package_id", MediaParamMap.get("package_id"));  // 小包ID
            params.put("ext_ad", new JSONObject());
            params.put("channel", MediaParamMap.get("channel"));  // 渠道标识
            params.put("game_id", MediaParamMap.get("game_id"));  // 游戏id
            params.put("game_name",  K3FileHelper.getAppName(context));
            // An empty or null phone in the login info is sent as an empty string rather than
            // omitted.
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().phone)) {  // 手机号
                params.put("phone", CommonBackLoginInfo.getInstance().phone);
            } else {
                params.put("phone", "");
            }
            params.put("is_band_phone", "");  // 是否绑定手机号
            params.put("is_realname", "");  // 是否实名认证
            params.put("is_h5_sdk", MediaParamMap.get("is_h5_sdk")); //是否是h5_sdk登录
            params.put("package_name", MediaParamMap.get("package_name"));  // 包名

            params.put("channel_id", MediaParamMap.get("channel_id"));
            // JSONObject.put with a null value removes the key, so channel is absent here only
            // when MediaParamMap held no channel value; channel_id 0 then maps to 3k and 33 to
            // qq3k, and any other id leaves channel out.
            if (!params.has("channel")) {
                // The int cast unboxes the stored value, so a missing or non-Integer channel_id
                // throws, and the catch below returns params with only the fields written so far.
                if ((int)MediaParamMap.get("channel_id") == 0) {
                    params.put("channel", "3k");
                }
                if ((int)MediaParamMap.get("channel_id") == 33) {
                    params.put("channel", "qq3k");
                }
            }
            params.put("udid", "");
            params.put("oaid", K3MsaHandler.Companion.getOaid());
            params.put("vaid", K3MsaHandler.Companion.getVaid());
            params.put("aaid", K3MsaHandler.Companion.getAaid());
            params.put("ext", new JSONObject()); // 逃逸字段
        } catch (Exception e) {
            e.printStackTrace();
        }
        // params is returned even after an exception, so a failure part way through yields a
        // partly filled object; if MediaParamMap.init throws when params was null, the result is
        // null.
        return params;
    }

    // 加密
    private static String[] encrypt(JSONObject params, String logTag) {
        String[] sth = null;
        try {
            // A new 16-character random string is made on each call, so every request carries its
            // own payload key.
            String aesKey = K3StringCategoryKt.getRandomString(16);
            String jsonParam = params.toString();
            // The payload is encrypted with the random key, and that key is then encrypted with
            // the media public key; the receiver needs both, which is why they travel together as
            // p and ts.
            String encryDynamic = K3EncryptionHelper.encryptForNetwork(jsonParam, aesKey, null);
            encryDynamic = URLEncoder.encode(encryDynamic);
            String key = K3EncryptionHelper.encryptByPublicKey(aesKey, K3EncryptionHelper.getRSA_PUBLIC_KEY_MEDIA());
            key = URLEncoder.encode(key);
            K3Logger.dM("【" + logTag + "】参数：" + jsonParam);
            // Index 0 is the encrypted payload, sent as p, and index 1 the encrypted key, sent as
            // ts.
            sth = new String[] {encryDynamic, key};
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.eM("【" + logTag + "】参数：加密参数异常, " + e.getMessage());
        }
        // null signals failure; every caller checks for it and abandons the request.
        return sth;
    }

    // 解密
    private static K3ResultInfo decrypt(String json, String logTag) {
        int code;
        String msg;
        String data = "";

        try {
            // The envelope must be a JSON object with an integer code and a string msg; if either
            // is missing, the exception leads to the -1 result.
            JSONObject body = new JSONObject(json);
            code = body.getInt("code");
            msg = body.getString("msg");

            // A data value of [] counts as having no data, so data stays empty while the result
            // still carries the server's code and msg.
            if (body.has("data") && !TextUtils.equals(body.getString("data"), "[]")) {
                // Non-empty data is itself a JSON object whose ts holds the encrypted key and d
                // the encrypted payload, mirroring the pair that encrypt produces.
                body = new JSONObject(body.getString("data"));
                String decodeKey = body.getString("ts");
                String encodeData = body.getString("d");
                // The key is recovered first with the media public key and then used to decrypt d,
                // so this order cannot be swapped.
                decodeKey = K3EncryptionHelper.decryptByPublicKey(decodeKey, K3EncryptionHelper.getRSA_PUBLIC_KEY_MEDIA());
                data = K3EncryptionHelper.decryptForNetwork(encodeData, decodeKey, null);
            }
            K3Logger.dM("【" + logTag + "】结果：code=" + code + ", msg=" + msg + ", data=" + data);
            K3ResultInfo resultInfo = new K3ResultInfo(code, msg, data);
            return resultInfo;
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.eM("【" + logTag + "】结果：解析参数异常, response=" + json);
        }
        // Any parse or decryption failure ends here with code -1, which the request listeners drop
        // like any other nonzero code.
        return new K3ResultInfo(-1, "解析参数异常", "");
    }

}
