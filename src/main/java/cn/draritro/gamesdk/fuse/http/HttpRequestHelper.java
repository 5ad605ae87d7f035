/*
 * A thin layer over K3NetworkHelper for the SDK's HTTP calls. Only POST adds anything: it merges
 * the SDK's ext_ad value into the JSON body, adds an auto_test flag under ext_ad when the common
 * params contain auto_test, and sends fixed os, version and package values as separate common
 * params. GET, signed GET and image download pass their arguments straight through.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :网络请求类
 */
public class HttpRequestHelper {


    //post请求
    public static void postRequest(Context context, String url, JSONObject params, K3RequestCallback callback, K3LogMode showParams) {
        // Defaults needAd to true for callers that don't choose.
        postRequest(context, url, params, callback, showParams, true);
    }

    /**
     * The caller's params object is changed in place: it gains ext_ad and possibly auto_test
     * before sending.
     */
    public static void postRequest(Context context, String url, JSONObject params, K3RequestCallback callback, K3LogMode postMode, boolean needAd) {
        if (FuseSdk.getInstance().getExtAd() != null) {
            try {
                // A JSONException here is only logged; the request still goes out without ext_ad.
                params.put("ext_ad", FuseSdk.getInstance().getExtAd());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //判断如果命中自动化测试参数
        if (CommonParamMap.containsKey("auto_test")) {
            try {
                // If ext_ad holds something other than a JSONObject, getJSONObject throws, the
                // catch logs it, and the request is sent without the auto_test flag.
                if (params.has("ext_ad")){
                    params.getJSONObject("ext_ad").put("auto_test",1);
                }else {
                    JSONObject ext_ad = new JSONObject();
                    ext_ad.put("auto_test",1);
                    params.put("ext_ad",ext_ad);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These values go to K3NetworkHelper as common params, kept apart from the JSON body.
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("os", "1");
        commonParams.put("version", "10.5.9");
        commonParams.put("package", context.getPackageName());
        K3NetworkHelper.postRequest(context, url, commonParams, params, callback, postMode, needAd);
    }

    //get请求
    public static void getRequest(Context context, String url, Map<String, String> formValue, K3RequestCallback callback, K3LogMode showParams) {
        K3NetworkHelper.getRequest(context, url, formValue, callback, showParams);
    }

    //get携带参数的body
    public static void getSignedRequest(Context context, String url, JSONObject body, K3RequestCallback callback, K3LogMode showParams) {
        K3NetworkHelper.getRequestBySign(context, url, body, callback, showParams);
    }

    //下载图片
    public static void downloadImage(Context context, String imageUrl, K3RequestCallback callback) {
        K3NetworkHelper.downImageFile(context, imageUrl, callback);
    }


}
