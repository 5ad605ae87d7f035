/*
 * Talks to the fusion SDK backend: it works out which server hosts to use, keeps them refreshed,
 * and builds JSON request bodies for init, login, role reports, payment and account pages, which
 * it hands to HttpRequestHelper. Host resolution runs from fetchDomains to the in-memory cache,
 * else to the saved preference JSON via loadDomainsFromJson, else to the network via
 * requestDomainList and applyDomainJson. Each of those paths writes the chosen hosts into HostBase
 * and then calls HostFuse.initGameUrls. The static timer and its flag are state shared by
 * scheduleDomainRefresh and releaseDomainTimer. The request builders read login state from
 * CommonBackLoginInfo and mostly build their common block from RequestBase.context, so they rely
 * on host and context setup having run first.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.util.network.DomainCheckPing;
import cn.draritro.gamesdk.base.util.network.DomainsCheckCallback;
import cn.draritro.gamesdk.base.util.network.DomainsCheckEnum;
import cn.draritro.gamesdk.base.util.network.DomainsCheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuseHttpApi extends RequestBase {

    /**
     * Single background timer that re-fetches the domain list; it is null whenever no refresh is
     * scheduled.
     */
    private static Timer timer;
    /**
     * Stops scheduleDomainRefresh from creating a second timer; only releaseDomainTimer clears it,
     * which lets a later fetch schedule again.
     */
    private static boolean isTimerScheduled = false;

    /**
     * Package-visible entry point called by the refresh callback on a response with code 0;
     * cancelling here also lets a later fetchDomains schedule a new refresh.
     */
    static void stopDomainTimer() {
        releaseDomainTimer();
    }

    /**
     * Hands the context to RequestBase.initContext; several builders below read
     * RequestBase.context instead of their own argument.
     */
    public static void initDomains(Context context) {
        initContext(context);
    }

    /**
     * GETs whatever HostBase.BASIC_URL_DOWNTIME holds at call time; applyDomainJson replaces it
     * with the first cdn halt_notice_url, so a call made after fetchDomains uses the
     * server-supplied address.
     */
    public static void requestDowntimeNotice(Context context, K3RequestCallback callback) {
        HttpRequestHelper.getRequest(context, HostBase.BASIC_URL_DOWNTIME, null, callback, K3LogMode.INIT);
    }

    public static void fetchDomains(Context context, K3RequestCallback callback) {
        // There are three outcomes, each ending in one callback call. If the cache is already
        // filled, the callback gets null at once. If a saved list under preference
        // "domain_json"/"json" yields a usable host, it also gets null and the five-minute refresh
        // starts. Otherwise the network chain in requestDomainList runs and the callback gets that
        // response instead.
        if (HostBase.isCacheEmpty()) {
            K3Logger.d(K3LogMode.INIT, "[域名内存缓存]是空的，开始获取接口域名...");
            String json = K3FileHelper.getStringFromSp(context, "domain_json", "json", "");
            // loadDomainsFromJson returns false both for an empty preference string and for a list
            // that fills no host, so either case falls through to the network.
            if (!loadDomainsFromJson(json)) {
                requestDomainList(context, HostFuse.BASIC_URL_HOST, callback);
            } else {
                K3Logger.d("本地domain有数据，解析全部域名成功");
                if (null != callback) {
                    callback.onResponse(null);
                }
                // The timer is only scheduled on this path; the network path never starts it.
                scheduleDomainRefresh(context);
            }
        } else {
            K3Logger.d(K3LogMode.INIT, "[域名内存缓存]不是空的，跳过接口获取域名");
            if (null != callback) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * Rebuilds HostBase from a list saved by the ping callback in applyDomainJson, skipping
     * entries marked unusable. It succeeds only if HostBase no longer reports an empty cache
     * afterwards; an empty string or a null parsed list also gives false.
     */
    private static boolean loadDomainsFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        List<DomainCheckPing> domainCheckPingList = DomainCheckPing.getByJson(json);
        if (domainCheckPingList != null) {
            for (int i = 0; i < domainCheckPingList.size(); i++) {
                DomainCheckPing domain = domainCheckPingList.get(i);
                if (domain.usable) {
                    HostBase.updateHost(domain);
                }
            }
            if (HostBase.isCacheEmpty()) {
                return false;
            }
            // Runs after every host update, the same order that applyDomainJson and the ping
            // callback use.
            HostFuse.initGameUrls();
            return true;
        }
        return false;
    }

    /**
     * Tries up to three sources in order: the given url, then HostFuse.BASIC_URL_HOST_SERVER, then
     * the built-in HostFuse.BASIC_URL_HOST_LIST_DEFAULT string, stopping at the first one
     * applyDomainJson accepts. The caller's callback fires once, with the first response on
     * success or the second response otherwise, even when only the built-in list was applied.
     */
    private static void requestDomainList(final Context context, String url, final K3RequestCallback callback) {
        K3Logger.d(K3LogMode.INIT, "获取接口域名开始");
        HttpRequestHelper.getRequest(context, url, null, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo result) {
                // result.data is handed straight to the parser; a null or empty body makes
                // applyDomainJson return false and triggers the fallback request.
                if (applyDomainJson(context, result.data)) {
                    if (null != callback) {
                        callback.onResponse(result);
                    }
                } else {
                    String url = HostFuse.BASIC_URL_HOST_SERVER;
                    HttpRequestHelper.getRequest(context, url, null, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo result) {
                            if (!applyDomainJson(context, result.data)) {
                                String strLocal = HostFuse.BASIC_URL_HOST_LIST_DEFAULT;
                                // The result is ignored: the bundled list is the last source, and
                                // the callback below runs whether or not it parsed.
                                applyDomainJson(context, strLocal);
                            }

                            if (null != callback) {
                                // This is the second server's response, so a caller checking its
                                // code sees that request's outcome, not whether any domains were
                                // applied.
                                callback.onResponse(result);
                            }
                        }
                    }, K3LogMode.INIT);
                }
            }
        }, K3LogMode.INIT);
    }

    /**
     * Parses a body shaped {"domain":{lists},"cdn":{lists}} into HostBase fields. If the privacy
     * flag is set, it then starts a reachability ping whose results may swap hosts and are saved
     * for loadDomainsFromJson. Returns false for null or empty input or any parse error; a failure
     * while starting the ping does not change the result.
     */
    private static boolean applyDomainJson(final Context context, final String json) {
        boolean result = true;
        if (null != json && !TextUtils.isEmpty(json)) {
            try {
                JSONObject data = new JSONObject(json);
                // A missing "domain" object throws here, so the method goes to the catch and
                // returns false with nothing assigned.
                JSONObject domain = data.getJSONObject("domain");
                // Each list comes from getDomainList, which yields an empty list instead of
                // throwing when its field is absent, so a missing type leaves that host unchanged.
                final List<String> gnsdks = getDomainList(domain, "gnsdk_domain");
                final List<String> gnusers = getDomainList(domain, "gnuser_domain");
                final List<String> gnpays = getDomainList(domain, "gnpay_domain");
                final List<String> ucenters = getDomainList(domain, "ucenter_domain");
                final List<String> kpays = getDomainList(domain, "kpay_domain");

                // Example: gnsdk_domain ["A","B"] makes the processed A the active GNSDK_HOST and
                // gives both entries to DomainsCheckUtils as candidates for the ping pass; an
                // empty list skips both steps.
                if (gnsdks.size() > 0) {
                    HostBase.GNSDK_HOST = gnsdks.get(0);
                    DomainsCheckUtils.setDomain(DomainsCheckEnum.gnsdk, gnsdks);
                }
                if (gnusers.size() > 0) {
                    HostBase.GNUSER_HOST = gnusers.get(0);
                    DomainsCheckUtils.setDomain(DomainsCheckEnum.gnuser, gnusers);
                }
                if (gnpays.size() > 0) {
                    HostBase.GNPAY_HOST = gnpays.get(0);
                    DomainsCheckUtils.setDomain(DomainsCheckEnum.gnpay, gnpays);
                }
                if (ucenters.size() > 0) {
                    HostBase.KKK_UCENTER_HOST = ucenters.get(0);
                    DomainsCheckUtils.setDomain(DomainsCheckEnum.ucenter, ucenters);
                }
                if (kpays.size() > 0) {
                    HostBase.KKK_KPAY_HOST = kpays.get(0);
                    DomainsCheckUtils.setDomain(DomainsCheckEnum.kpay, kpays);
                }
                // cdn
                if (K3JSONObjectCategoryKt.hasJsonKey(data, "cdn")) {
                    // cdn is optional, but once present both halt_notice_url and news_url are read
                    // with getJSONArray. If either is missing, the call throws and the method
                    // returns false, even though the domain hosts above were already assigned.
                    JSONObject cdn = data.getJSONObject("cdn");
                    JSONArray announceUrlArray = cdn.getJSONArray("halt_notice_url");
                    JSONArray newsUrlArray = cdn.getJSONArray("news_url");
                    List<String> announceUrlList = new ArrayList<>();
                    List<String> newsUrlList = new ArrayList<>();
                    for (int i = 0; i < announceUrlArray.length(); i++) {
                        announceUrlList.add(announceUrlArray.getString(i));
                    }
                    for (int i = 0; i < newsUrlArray.length(); i++) {
                        newsUrlList.add(newsUrlArray.getString(i));
                    }
                    if (announceUrlList.size() > 0) {
                        // This replaces the URL that requestDowntimeNotice GETs.
                        HostBase.BASIC_URL_DOWNTIME = announceUrlList.get(0);
                        DomainsCheckUtils.setDomain(DomainsCheckEnum.halt_notice, announceUrlList);
                    }
                    if (newsUrlList.size() > 0) {
                        HostBase.KKK_RED_DOT = newsUrlList.get(0);
                        DomainsCheckUtils.setDomain(DomainsCheckEnum.news, newsUrlList);
                    }
                }
                // Runs once, after all the assignments above.
                HostFuse.initGameUrls();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
                // Returning here skips the ping, so a failed parse never overwrites the saved
                // domain_json.
                return result;
            }
            try {
                // Pinging and saving only happen once the stored
                // "dialog_yinsi_is_agree"/"is_agree" flag is true. Before that, parsed hosts are
                // used as they are and nothing is written for loadDomainsFromJson to reuse.
                if (K3FileHelper.getBoolFromSp(context, "dialog_yinsi_is_agree", "is_agree")) {
                    //启动ping
                    DomainsCheckUtils.setCallback(new DomainsCheckCallback() {
                        @Override
                        public void onFinish(List<DomainCheckPing> checkingResult) {
                            // For each entry marked unusable, every usable entry of the same
                            // domain type is applied in list order via updateHost, each followed
                            // by initGameUrls. A null result list changes no host and writes
                            // nothing.
                            if (checkingResult != null) {
                                for (DomainCheckPing temp : checkingResult) {
                                    if (!temp.usable) {
                                        for (DomainCheckPing temp2 : checkingResult) {
                                            if (temp.getDomainType() == temp2.getDomainType() && temp2.usable) {
                                                K3Logger.d("域名[" + temp + "]ping不通，要替换的域名信息为: " + temp2);
                                                HostBase.updateHost(temp2);
                                                HostFuse.initGameUrls();
                                            }
                                        }
                                    }
                                }
                                // The full list is saved, unusable entries included;
                                // loadDomainsFromJson filters them out on the next start.
                                String json = DomainCheckPing.toJson(checkingResult);
                                K3FileHelper.setStringToSp(context, "domain_json", "json", json);
                            }
                        }
                    });
                    DomainsCheckUtils.startPing();
                }
            } catch (Exception e) {
                // 启动ping失败时仍保留已解析的域名
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 处理5分钟定时请求域名
     */
    private static void scheduleDomainRefresh(final Context context) {
        // The flag is checked first, so a repeated fetchDomains call returns here without touching
        // the running timer.
        if (isTimerScheduled) {
            return;
        }
        // Worked numbers: 60 * 5 = 300 seconds, so the first run comes 300 * 1000 = 300000 ms
        // after scheduling and then repeats every 300000 ms.
        int period = 60 * 5;
        isTimerScheduled = true;
        if (null == timer) {
            timer = new Timer();

            // The task runs on the Timer's own thread and restarts the full fallback chain from
            // the primary host each time.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String url = HostFuse.BASIC_URL_HOST;
                    requestDomainList(context, url, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo result) {
                            // Any nonzero code keeps the timer firing, so refreshes repeat every
                            // five minutes until one response reports code 0.
                            if (result.code == 0) {
                                stopDomainTimer();
                            }
                        }
                    });
                }
            }, period * 1000, period * 1000);
            K3Logger.d(K3LogMode.INIT, "域名定时器即将在" + period + "秒后执行...");
        }
    }

    /**
     * Clears the timer and the flag together so scheduleDomainRefresh can start afresh; with no
     * timer it does nothing and leaves the flag as it is.
     */
    private static void releaseDomainTimer() {
        if (null != timer) {
            timer.cancel();
            isTimerScheduled = false;
            timer = null;
            K3Logger.d(K3LogMode.INIT, "释放域名定时器");
        }
    }

    /**
     * Reads one array field and passes each entry through appendHttpsProtocol. A missing or
     * non-array field is caught and logged, giving an empty list.
     */
    private static List<String> getDomainList(JSONObject domain, String field) {
        List<String> result = new ArrayList<>();
        try {
            JSONArray array = domain.getJSONArray(field);
            for (int i = 0; i < array.length(); i++) {
                String str = array.getString(i);
                result.add(K3StringCategoryKt.appendHttpsProtocol(str));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 融合初始化接口
     */
    public static void requestFuseInit(Context context, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.INIT, "请求融合初始化接口...");
        // The body carries the common, package and device blocks; unlike most calls here, common
        // is built from the context argument.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommon(context));
            jsonObject.put("package", getGameParams(context));
            jsonObject.put("device", getDeviceParams(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_INIT_SDK, jsonObject, callback, K3LogMode.INIT);
    }

    /**
     * 登录接口
     */
    public static void requestFuseLogin(Context context, JSONObject ext_channel, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "请求融合登录接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            // common uses RequestBase.context, not the context argument, and user_id is whatever
            // CommonBackLoginInfo holds at call time.
            jsonObject.put("common", getCommon(RequestBase.context));
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
            // Without ext_channel, neither reg_type nor ext_channel is sent. With it, reg_type
            // defaults to 0 when absent; a reg_type that is not an integer throws into the catch,
            // so ext_channel is left out but the request still goes.
            if (ext_channel != null) {
                if (ext_channel.has("reg_type")) {
                    jsonObject.put("reg_type", ext_channel.getInt("reg_type"));
                } else {
                    jsonObject.put("reg_type", 0);
                }
                jsonObject.put("ext_channel", ext_channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_USER_LOGIN, jsonObject, callback, K3LogMode.LOGIN_REGISTER);
    }

    /**
     * 融合角色信息上报接口
     */
    public static void reportRoleInfo(Context context, int upload_type, KKKGameRoleData kkkGameRoleData) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "请求融合角色接口" + upload_type + "...");
        // The log line above runs first, so a call without a logged-in user is logged but sends
        // nothing.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = getRoleParams(kkkGameRoleData);
            jsonObject.put("common", getCommonWithAction(RequestBase.context, KKKGameRoleData.getRoleActionID()));
            // upload_type is sent as a string, e.g. 2 becomes "2".
            jsonObject.put("upload_type", upload_type + "");
            jsonObject.put("is_skip_realname", CommonBackLoginInfo.getInstance().isSkipRealname);
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed for this report.
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_REPORT_ROLE_INFO, jsonObject, null, K3LogMode.LOGIN_REGISTER);
    }

    /**
     * 融合角色在线时长上报接口
     */
    public static void reportRoleOnlineTime(Context context, KKKGameRoleData kkkGameRoleData, K3RequestCallback callback) {
        // Unlike reportRoleInfo, this returns before any logging, and the callback is never
        // invoked when it does.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = getRoleParams(kkkGameRoleData);
            JSONObject common = getCommonWithAction(RequestBase.context, KKKGameRoleData.getRoleActionID());
            jsonObject.put("common", common);
            jsonObject.put("interval_time", CommonBackLoginInfo.getInstance().heartbeat_interval);
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
            // Only the request_id of the common block is logged; it is read with optString, so a
            // missing id logs as empty.
            K3Logger.d("角色在线时长request_id：" + common.optString("request_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_REPORT_ROLE_ONLINE_TIME, jsonObject, callback, K3LogMode.LOGIN_REGISTER, false);
    }

    /**
     * 融合版权包角色时长上报
     */
    public static void reportPermissionRoleTime(Context context, K3RequestCallback callback) {
        K3Logger.d("请求融合版权包角色时长上报接口...");
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // Uses the online-time endpoint but sends no role fields and a fixed interval_time of
            // 0, with common built by getCommon rather than getCommonWithAction.
            jsonObject = new JSONObject();
            jsonObject.put("common", getCommon(RequestBase.context));
            jsonObject.put("interval_time", 0);
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_REPORT_ROLE_ONLINE_TIME, jsonObject, callback, K3LogMode.LOGIN_REGISTER);
    }

    /**
     * 分享接口
     */
    public static void requestShare(Context context, int shareType, KKKGameRoleData kkkGameRoleData, K3RequestCallback callback) {
        K3Logger.d("请求融合分享接口...");
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = getRoleParams(kkkGameRoleData);
            jsonObject.put("common", getCommon(RequestBase.context));
            // share_id is sent as a string, e.g. shareType 3 becomes "3"; the user id only gates
            // the call and is not put into this body.
            jsonObject.put("share_id", shareType + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URI_SHARE, jsonObject, callback, K3LogMode.NONE);
    }

    /**
     * 实名认证接口
     */
    public static void requestRealNameAuth(Context context, String user_name, String user_idcard, String user_id, int pos, K3RequestCallback callback) {
        K3Logger.d("请求融合实名认证接口...");
        // The user id comes from the argument rather than CommonBackLoginInfo, and there is no
        // guard against an empty one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommon(RequestBase.context));
            jsonObject.put("user_id", user_id);
            jsonObject.put("real_name", user_name);
            jsonObject.put("id_number", user_idcard);
            jsonObject.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_REAL_NAME, jsonObject, callback, K3LogMode.LOGIN_REGISTER);
    }

    /**
     * 家长模式设置密码
     */
    public static void setParentMode(Context context, String user_id, int opt_type, String password, K3RequestCallback callback) {
        K3Logger.d("家长模式设置密码...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommon(RequestBase.context));
            jsonObject.put("user_id", user_id);
            // opt_type and password are passed through unchanged.
            jsonObject.put("opt_type", opt_type);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_SET_PARENT_MODE, jsonObject, callback, K3LogMode.LOGIN_REGISTER);
    }

    public static void requestOrder(Context context, KKKGameChargeInfo chargeInfo, JSONObject ext_channel, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合下单接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommon(RequestBase.context));
            // JSONObject.put with a null ext_channel removes the key, so the body then has no
            // ext_channel.
            jsonObject.put("ext_channel", ext_channel);
            jsonObject.put("user_id", chargeInfo.getUid());
            jsonObject.put("role_channel_id", chargeInfo.getCpRoleChannelId());
            jsonObject.put("sign", chargeInfo.getCpSign());
            jsonObject.put("notify_url", chargeInfo.getCallbackURL()); //回调 cp 地址
            jsonObject.put("callback_info", chargeInfo.getCallBackInfoCP());
            jsonObject.put("product_id", chargeInfo.getProductIdCp());
            // order_amount becomes a string by concatenation, while the role fields are nested
            // under role_info below.
            jsonObject.put("order_amount", chargeInfo.getAmount() + "");
            JSONObject data = new JSONObject();
            data.put("server_id", chargeInfo.getServerId());
            data.put("server_name", chargeInfo.getServerName());
            data.put("role_id", chargeInfo.getRoleId());
            data.put("role_level", chargeInfo.getRoleLevel());
            data.put("role_name", chargeInfo.getRoleName());
            // 扩展字段
            putIfValid("guild_level", chargeInfo.getSociatylevel(), data);
            putIfValid("fort_level", chargeInfo.getFortlevel(), data);
            putIfValid("pet_level", chargeInfo.getPetlevel(), data);
            jsonObject.put("role_info", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_ORDER, jsonObject, callback, K3LogMode.PAY);
    }

    public static void requestHuaweiOrderNotice(Context context, JSONObject paramsJson, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合华为通知发货接口...");
        try {
            // Adds common to the caller's paramsJson in place; a null paramsJson throws a
            // NullPointerException, which the JSONException catch does not handle.
            paramsJson.put("common", getCommon(RequestBase.context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_HUAWEI_ORDER_NOTICE, paramsJson, callback, K3LogMode.PAY);
    }

    /**
     * 融合客服个人信息接口
     */
    public static void requestCustomerService(Context context, KKKGameRoleData kkkGameRoleData, K3RequestCallback callback) {
        K3Logger.d("请求融合客服接口...");
        JSONObject jsonObject = null;
        try {
            // There is no login guard here, unlike the role reports; getCommonWithAction adds the
            // role action id to the common block.
            jsonObject = getRoleParams(kkkGameRoleData);
            jsonObject.put("common", getCommonWithAction(RequestBase.context, KKKGameRoleData.getRoleActionID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_GET_ROLE_INFO, jsonObject, callback, K3LogMode.NONE);
    }

    /**
     * 获取实名页面路径
     */
    public static void requestRealNameGmPage(Context context, K3RequestCallback callback) {
        K3Logger.d("请求融合实名页面接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommonWithAction(RequestBase.context, KKKGameRoleData.getRoleActionID()));
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
            // jump_type is fixed at 0.
            jsonObject.put("jump_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_GET_REAL_NAME_GM_URL, jsonObject, callback, K3LogMode.NONE);
    }

    /**
     * 获取青少年模式页面路径
     */
    public static void requestMinorGmPage(Context context, K3RequestCallback callback) {
        K3Logger.d("请求青少年模式GM接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("common", getCommonWithAction(RequestBase.context, KKKGameRoleData.getRoleActionID()));
            jsonObject.put("user_id", CommonBackLoginInfo.getInstance().userId);
            // jump_type is fixed at 0, the same body that requestRealNameGmPage builds.
            jsonObject.put("jump_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_GET_REAL_NAME_GM_URL, jsonObject, callback, K3LogMode.NONE);
    }

    /**
     * 融合查询订单状态接口
     */
    public static void queryOrderStatus(Context context, String orderId, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合查询订单状态接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            // The catch here is the wider Exception, and common is built from the context
            // argument.
            jsonObject.put("order_id", orderId);
            jsonObject.put("common", getCommon(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_ORDER_STATUS, jsonObject, callback, K3LogMode.PAY);
    }


    //*************K-渠道接口******************
    // 应用宝查询余额接口
    public static void queryYsdkBalance(Context context, JSONObject paramsJson, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合应用宝查询余额接口...");
        try {
            // Adds common to the caller's paramsJson and sends it through getSignedRequest rather
            // than postRequest. The broad catch also swallows a null paramsJson, which is then
            // passed on as null.
            paramsJson.put("common", getCommon(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestHelper.getSignedRequest(context, HostFuse.BASIC_URL_YSDK_BALANCE, paramsJson, callback, K3LogMode.PAY);
    }

    //应用宝订单通知发货接口
    /**
     * @param url        支付通知url
     * @param paramsJson 渠道参数
     */
    public static void requestOrderNotice(Context context, String channel, String url, JSONObject paramsJson, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合应用宝通知发货接口...");
        // A missing paramsJson is only logged; returning here never calls the callback.
        if (paramsJson == null) {
            Log.e("K3Log", "channelParams json data is null");
            return;
        }
        if (url == null) {
            Log.e("K3Log", "orderNotice url is null");
            // The toast is posted through K3MainThreadExecutor so it is shown on the main thread;
            // the callback is not called on this path either.
            K3MainThreadExecutor.execute(new Runnable() {
                
                @Override
                public void run() {
                    K3ToastUtils.showLong(RequestBase.context, "支付通知url为空");
                }
            });
            return;
        }
        try {
            paramsJson.put("common", getCommon(RequestBase.context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body goes to the caller-supplied url, not a HostFuse endpoint.
        HttpRequestHelper.postRequest(context, url, paramsJson, callback, K3LogMode.PAY);
    }

    /**
     * 隐私设置接口
     */
    public static void requestPrivacyConfig(Context context, K3RequestCallback callback) {
        K3Logger.d(K3LogMode.PAY, "请求融合获取隐私配置接口...");
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the common and package blocks, without device data.
            jsonObject.put("common", getCommon(context));
            jsonObject.put("package", getGameParams(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestHelper.postRequest(context, HostFuse.BASIC_URL_YINSI_CONFIG, jsonObject, callback, K3LogMode.INIT);
    }

}
