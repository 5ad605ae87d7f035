/*
 * Routes game lifecycle, login, role and payment events to one media plugin, which is picked when
 * the application starts. initApplication builds the plugin from an id, loads the cached device id
 * and starts a repeating fetch of strategy events. Each gated event method then takes one of two
 * paths. If the event is in the fetched strategy list, it asks MediaRequest.requestEvent and
 * forwards to the plugin only when the response has event equal to 1. Otherwise it forwards
 * directly when the event is in the report list given by setReportEvents. onActive waits for
 * setReportEvents, which replays a waiting activation.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.schedule.K3ScheduledWorker;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.fuse.media.plugins.KuaiShouPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.UCPlugin;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance holds the plugin, both event lists and the device id, so every caller in the
 * process sees the same state.
 */
public class MediaSdk {

    /**
     * Created on the first getInstance call and kept in a static field for the rest of the
     * process.
     */
    private static MediaSdk instance = null;
    /**
     * Stays null when the plugin id is negative or unknown; most event methods then return without
     * doing anything.
     */
    IMediaPlugin mMediaPlugin = null;

    /**
     * Loaded from storage at init, and otherwise taken from the first event response that carries
     * unique_device; callbacks fill it only while it is empty, so a known id is never replaced by
     * a response.
     */
    String mUniqueDevice; // 媒体唯一设备标识
    /**
     * This plugin's entry from the map given to setReportEvents; consulted only for events that
     * are not in the strategy list.
     */
    List<String> mReportEvents = null; // 上报事件列表
    /**
     * Replaced by each periodic fetch and set to null when the fetched array is empty, which sends
     * every event back to the report-list path.
     */
    List<String> mStrategyEvents = null; // 接口下发的策略事件列表

    /**
     * Remembers that onActive was called, so setReportEvents can replay the activation if it
     * arrives later.
     */
    boolean isOnActiveCall = false;
    /**
     * Becomes true only once setReportEvents finds this plugin's entry; until then onActive stops
     * early.
     */
    boolean isSetReportEventsCall = false;
    /**
     * Holds only the first activity passed to onActive, weakly so the activity can still be
     * collected; it is never replaced afterwards.
     */
    WeakReference<Activity> mRef = null;

    public static MediaSdk getInstance() {
        if (instance == null) {
            instance = new MediaSdk();
        }
        return instance;
    }

    // -----------------------------------------------------------------------------------
    private MediaSdk() {

    }

    // -----------------------------------------------------------------------------------
    private IMediaPlugin newMediaPlugin(Context context, int pluginId) {
        IMediaPlugin mediaPlugin = null;
        // Id 3 builds one plugin class and id 4 the other; any other id gives null, and
        // initApplication then skips plugin init and the strategy fetch.
        switch (pluginId) {
            case 3:
                mediaPlugin = new KuaiShouPlugin(context);
                break;
            case 4:
                mediaPlugin = new UCPlugin(context);
                break;
            default:
                mediaPlugin = null;
                break;
        }
        return mediaPlugin;
    }

    // -----------------------------------------------------------------------------------
    public void initApplication(Application application) {
        // A negative id stops all setup here, leaving mMediaPlugin null for the whole process.
        int pluginId = MediaUtils.getPluginId(application);
        if (pluginId >= 0) {
            MediaRequest.initMediaHost(application);
            // The empty default makes a first run look like an unknown device to the
            // TextUtils.isEmpty checks in the callbacks.
            this.mUniqueDevice = K3FileHelper.getStringFromSp(application, "fuse_media_info", "unique_device", "");
            mMediaPlugin = newMediaPlugin(application, pluginId);
            if (mMediaPlugin != null) {
                mMediaPlugin.initApplication(application);
                // Started only after a plugin exists, because the periodic task reads the plugin's
                // name on every run.
                requestStrategyEvents(application);
            }
        }
    }

    // -----------------------------------------------------------------------------------
    public void onActive(final Activity activity) {
        if (mMediaPlugin == null)
            return;

        // Kept before the readiness check so setReportEvents has an activity to replay with even
        // when onActive came too early.
        if (mRef == null) {
            mRef = new WeakReference<Activity>(activity);
        }
        // Set before the readiness check on purpose; a call that is turned away below is still
        // recorded for replay.
        isOnActiveCall = true;
        // Returns until setReportEvents has run; the log says onActive is not acted on before
        // setReportEvents.
        if (!isSetReportEventsCall) {
            K3Logger.dM("onActive在setReportEvents之前不调用");
            return;
        }

        // Strategy path: the response decides through its "event" field whether this activation
        // reaches the plugin.
        if (mStrategyEvents != null && mStrategyEvents.contains("active")) {
            MediaRequest.requestEvent(activity, mMediaPlugin.getPluginName(), "active", mUniqueDevice,
                    null, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                // Any non-zero code drops the event silently, and the plugin is
                                // not told.
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                // A data string that is not a JSON object throws, is caught below
                                // and drops the event.
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    // The id is saved under "fuse_media_info"/"unique_device", the
                                    // same key initApplication reads, so it survives restarts.
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        mUniqueDevice = jsonObject.getString("unique_device");
                                        K3FileHelper.setStringToSp(activity, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                // Only event equal to 1 forwards; a missing key or any other value
                                // just logs the off message.
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>active 开");
                                    mMediaPlugin.onActive(activity);
                                } else {
                                    K3Logger.dM(">>>active 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Report-list path: the plugin gets the activation directly, with no request.
            if (mReportEvents != null && mReportEvents.contains("active"))
                mMediaPlugin.onActive(activity);

            // Because && short-circuits, isSecondStay runs, and writes storage, only when
            // "lifetime" is listed. For example, with ["active","lifetime"] and a first activation
            // yesterday, the lifetime event is sent once today.
            if (mReportEvents != null && mReportEvents.contains("lifetime") && isSecondStay(activity)) {
                onExtEvent(activity, "lifetime", null);
            }
        }
    }

    // -----------------------------------------------------------------------------------
    public void onRegister(final Context context) {
        if (mMediaPlugin == null)
            return;

        // Same two-path rule and the same response handling as onActive, but with no request body
        // and no wait for setReportEvents.
        if (mStrategyEvents != null && mStrategyEvents.contains("register")) {
            MediaRequest.requestEvent(context, mMediaPlugin.getPluginName(), "register", mUniqueDevice
                    , null, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        String result = jsonObject.getString("unique_device");
                                        mUniqueDevice = result;
                                        K3FileHelper.setStringToSp(context, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>register 开");
                                    mMediaPlugin.onRegister(context);
                                } else {
                                    K3Logger.dM(">>>register 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Without a strategy entry, registration is forwarded only if "register" is in the
            // report list.
            if (mReportEvents != null && mReportEvents.contains("register"))
                mMediaPlugin.onRegister(context);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onOrder(final Context context, final String orderId, final int price) {
        if (mMediaPlugin == null)
            return;

        // Built before the branch so both paths give the plugin the same fields; the callback may
        // add reset_amount to this same map before forwarding.
        final Map<String, String> params = new HashMap<>();
        // The int price becomes its decimal text, e.g. 600 becomes "600", matching the string
        // price that onOrderSuccess takes.
        params.put("amount", price + "");
        params.put("order_id", orderId);

        if (mStrategyEvents != null && mStrategyEvents.contains("order")) {
            JSONObject object = null;
            try {
                // The request body mirrors the plugin params, with the amount also sent as a
                // string.
                object = new JSONObject();
                object.put("amount", price + "");
                object.put("order_id", orderId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaRequest.requestEvent(context, mMediaPlugin.getPluginName(), "order", mUniqueDevice,
                    object, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        String result = jsonObject.getString("unique_device");
                                        mUniqueDevice = result;
                                        K3FileHelper.setStringToSp(context, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>order 开");
                                    // event_detail is optional. With
                                    // {"event":1,"event_detail":{"reset_amount":300}} the plugin
                                    // gets amount "600", order_id and reset_amount "300"; a
                                    // non-numeric reset_amount throws and drops the event.
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("event_detail");
                                    if (jsonObject1 != null && jsonObject1.has("reset_amount")) {
                                        params.put("reset_amount", "" + jsonObject1.getInt("reset_amount"));
                                        K3Logger.dM("reset_amount=" + jsonObject1.getInt("reset_amount"));
                                    }
                                    mMediaPlugin.onOrder(context, params);
                                } else {
                                    K3Logger.dM(">>>order 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Report-list path forwards amount and order_id only; reset_amount is never added
            // here.
            if (mReportEvents != null && mReportEvents.contains("order"))
                mMediaPlugin.onOrder(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onOrderSuccess(final Context context, final String orderId, final String price) {
        if (mMediaPlugin == null)
            return;

        final Map<String, String> params = new HashMap<>();
        // The price arrives as a string and is passed on unchanged, unlike onOrder, which converts
        // an int.
        params.put("amount", price);
        params.put("order_id", orderId);

        // Same gating as onOrder, keyed by "order_success"; the order-status checks below also
        // reach the plugin through this method.
        if (mStrategyEvents != null && mStrategyEvents.contains("order_success")) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("amount", price);
                object.put("order_id", orderId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaRequest.requestEvent(context, mMediaPlugin.getPluginName(), "order_success", mUniqueDevice,
                    object, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        String result = jsonObject.getString("unique_device");
                                        mUniqueDevice = result;
                                        K3FileHelper.setStringToSp(context, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>order_success 开");
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("event_detail");
                                    // As in onOrder, a reset_amount in event_detail is added to
                                    // the params before the plugin sees them.
                                    if (jsonObject1 != null && jsonObject1.has("reset_amount")) {
                                        params.put("reset_amount", "" + jsonObject1.getInt("reset_amount"));
                                        K3Logger.dM("reset_amount=" + jsonObject1.getInt("reset_amount"));
                                    }
                                    mMediaPlugin.onOrderSuccess(context, params);
                                } else {
                                    K3Logger.dM(">>>order_success 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            if (mReportEvents != null && mReportEvents.contains("order_success"))
                mMediaPlugin.onOrderSuccess(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onUserLogin(Context context, String userId) {
        // Login is forwarded whenever a plugin exists; neither event list is consulted.
        if (mMediaPlugin != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            mMediaPlugin.onUserLogin(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onUserLogout(Context context) {
        // Logout passes null params, so the plugin receives no map for this event.
        if (mMediaPlugin != null)
            mMediaPlugin.onUserLogout(context, null);
    }

    // -----------------------------------------------------------------------------------
    public void onRoleLogin(Context context, String roleId, String userLevel) {
        // Role login also skips both lists and always reaches an existing plugin.
        if (mMediaPlugin != null) {
            final Map<String, String> params = new HashMap<>();
            params.put("role_id", roleId);
            params.put("level", userLevel);
            mMediaPlugin.onRoleLogin(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onRoleCreate(final Context context, String roleId, String userLevel) {
        if (mMediaPlugin == null)
            return;

        // The plugin params carry role_id and level, while the request body below sends only
        // role_id.
        final Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        params.put("level", userLevel);

        if (mStrategyEvents != null && mStrategyEvents.contains("create_role")) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                // A null roleId is sent as "" so the body always has the key.
                object.put("role_id", roleId != null ? roleId : "");

            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaRequest.requestEvent(context, mMediaPlugin.getPluginName(), "create_role", mUniqueDevice,
                    object, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        String result = jsonObject.getString("unique_device");
                                        mUniqueDevice = result;
                                        K3FileHelper.setStringToSp(context, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>create_role 开");
                                    mMediaPlugin.onRoleCreate(context, params);
                                } else {
                                    K3Logger.dM(">>>create_role 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            if (mReportEvents != null && mReportEvents.contains("create_role"))
                mMediaPlugin.onRoleCreate(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onRoleUpgrade(final Context context, String roleId, String userLevel) {
        if (mMediaPlugin == null)
            return;

        final Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        params.put("level", userLevel);

        // Gated by the strategy name "role_upgrade"; the response is handled as in onActive.
        if (mStrategyEvents != null && mStrategyEvents.contains("role_upgrade")) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                // Null role id and level are sent as "" in the request body, but the plugin params
                // keep them as given.
                object.put("role_id", roleId != null ? roleId : "");
                object.put("level", userLevel != null ? userLevel : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaRequest.requestEvent(context, mMediaPlugin.getPluginName(), "role_upgrade", mUniqueDevice,
                    object, new K3RequestCallback() {
                        @Override
                        public void onResponse(K3ResultInfo resultInfo) {
                            try {
                                if (resultInfo.code != 0) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(resultInfo.data);
                                if (jsonObject.has("unique_device")) {
                                    if (TextUtils.isEmpty(mUniqueDevice)) {
                                        String result = jsonObject.getString("unique_device");
                                        mUniqueDevice = result;
                                        K3FileHelper.setStringToSp(context, "fuse_media_info", "unique_device", mUniqueDevice);
                                    }
                                }
                                if (jsonObject.has("event") && jsonObject.getInt("event") == 1) {
                                    K3Logger.dM(">>>role_upgrade 开");
                                    mMediaPlugin.onRoleUpgrade(context, params);
                                } else {
                                    K3Logger.dM(">>>role_upgrade 关");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            if (mReportEvents != null && mReportEvents.contains("role_upgrade"))
                mMediaPlugin.onRoleUpgrade(context, params);
        }
    }

    // -----------------------------------------------------------------------------------
    public void onPause(final Activity activity) {
        // Plain pass-through to the plugin, with no event-list check.
        if (mMediaPlugin != null)
            mMediaPlugin.onPause(activity);

    }

    // -----------------------------------------------------------------------------------
    public void onResume(final Activity activity) {
        // Plain pass-through to the plugin, with no event-list check.
        if (mMediaPlugin != null)
            mMediaPlugin.onResume(activity);

    }

    // -----------------------------------------------------------------------------------
    public void onDestroy(final Activity activity) {
        if (mMediaPlugin != null)
            mMediaPlugin.onDestroy(activity);

        // Runs even when no plugin exists, so any pending order-status check is cancelled on
        // destroy.
        MediaUtils.cancelCheckOrderStatus();
    }

    // -----------------------------------------------------------------------------------
    public void onExtEvent(Context context, String type, Map<String, Object> value) {
        // Also used by onActive to send the lifetime event; any type is passed through without an
        // event-list check.
        if (mMediaPlugin != null)
            mMediaPlugin.onExtEvent(context, type, value);
    }

    // -----------------------------------------------------------------------------------
    public void checkCacheOrderStatus(final Context context) {
        if (mMediaPlugin == null)
            return;

        // Each order that MediaUtils reports back becomes an onOrderSuccess call, so it passes
        // through the same strategy or report-list gating; code and msg are not read.
        MediaUtils.checkCacheOrderStatus(context, new IResponse<CacheOrderInfo>() {
            @Override
            public void onResponse(int code, String msg, CacheOrderInfo data) {
                onOrderSuccess(context, data.getOrderId(), data.getPrice());
            }
        });
    }

    /**
     * Hands the new order and its int price to MediaUtils; the callback reports the order with the
     * string price taken from CacheOrderInfo.
     */
    public void checkNewOrderStatus(final Context context, String orderId, int price) {
        if (mMediaPlugin == null)
            return;

        MediaUtils.checkNewOrderStatus(context, orderId, price, new IResponse<CacheOrderInfo>() {
            @Override
            public void onResponse(int code, String msg, CacheOrderInfo data) {
                onOrderSuccess(context, data.getOrderId(), data.getPrice());
            }
        });
    }

    // -----------------------------------------------------------------------------------
    public void setReportEvents(Map<String, List<String>> map) {
        // Returns before the flag is set, so with no plugin, onActive never gets past its
        // readiness check.
        if (mMediaPlugin == null) {
            K3Logger.dM("config_dataType: null (mMediaPlugin is null)");
            return;
        }
        if (map == null) {
            K3Logger.dM("config_dataType: null (init return null)");
            return;
        }
        // The map is keyed by plugin name; a missing key leaves isSetReportEventsCall false, so
        // onActive keeps waiting.
        if (!map.containsKey(mMediaPlugin.getPluginName())) {
            K3Logger.dM("config_dataType: null (init return does not has " + mMediaPlugin.getPluginName() + ")");
            return;
        }
        // A key mapped to null leaves mReportEvents null, so the report-list path forwards
        // nothing, yet onActive is now allowed to run.
        this.mReportEvents = map.get(mMediaPlugin.getPluginName());
        isSetReportEventsCall = true;
        K3Logger.dM("config_dataType: " + this.mReportEvents);
        // Replays the activation only if onActive ran before and its activity is still reachable;
        // the replayed call goes through onActive again, with both flags now true.
        if (isOnActiveCall && mRef != null && mRef.get() != null) {
            K3Logger.dM("onActive在setReportEvents之后调用");
            onActive(mRef.get());
        }
    }

    /**
     * Called only from the periodic fetch callback; it stores the list even when the plugin is
     * null, after logging.
     */
    private void setStrategyEvents(List<String> strategyEvents) {
        if (mMediaPlugin == null) {
            K3Logger.dM("config_strategy: null (mMediaPlugin is null)");
        }
        this.mStrategyEvents = strategyEvents;
        K3Logger.dM("config_strategy: " + this.mStrategyEvents);
    }

    private void requestStrategyEvents(final Context context) {
        if (mMediaPlugin == null)
            return;

        String[] eventConfigList = {"toutiao_android", "gdt_android", "kuaishou_android"}; //抖音|广点通|快手
        // Only the three listed plugin names are fetched; for any other plugin mStrategyEvents
        // stays null and every event uses the report list.
        if (!Arrays.asList(eventConfigList).contains(mMediaPlugin.getPluginName())) {
            K3Logger.dM("no request config_strategy for non toutiao/gdt/kuaishou");
            return;
        }

        // 每 5 分钟拉取一次策略事件列表
        new K3ScheduledWorker(1).invokeAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs once with no delay and then every 5 minutes on the worker's single thread,
                // reading the plugin name afresh each time.
                MediaRequest.requestStrategyEvents(context, mMediaPlugin.getPluginName(), new K3RequestCallback() {
                    @Override
                    public void onResponse(K3ResultInfo resultInfo) {
                        try {
                            // A null result or a failed fetch keeps the previous list.
                            if (resultInfo == null || resultInfo.code != 0)
                                return;

                            // The data must be a JSON array of strings; e.g. ["active","order"]
                            // sends only those two events through the request path.
                            JSONArray array = new JSONArray(resultInfo.data);
                            if (array.length() > 0) {
                                List<String> result = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    result.add(array.getString(i));
                                }
                                setStrategyEvents(result);
                            } else {
                                // An empty array clears the list, so every event falls back to
                                // setReportEvents' list until a later fetch returns names.
                                setStrategyEvents(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0L, 5L, TimeUnit.MINUTES);
    }

    // -----------------------------------------------------------------------------------
    /**
     * 次日留存判断，缓存格式为 lifetime||激活日。
     * 首次激活写入 0||今天；之后在激活日以外的日子里，若 lifetime 为 0，
     * 则改写为 1 并返回 true，其余情况返回 false。
     */
    private boolean isSecondStay(final Context context) {
        // The day is formatted as yyyy-MM-dd and compared as text, so only the calendar day
        // matters, not the time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long date = new Date().getTime();
        String today = formatter.format(date);
        String activeDay = MediaUtils.getActiveDay(context);
        if (TextUtils.isEmpty(activeDay)) {
            //首次激活
            activeDay = "0" + "||" + today;
            MediaUtils.setActiveDay(context, activeDay);
            K3Logger.dM("首次激活，写入缓存数据：lifetime=0，激活日=" + today);
            return false;
        } else {
            // The first character is the flag, and substring(3) skips the flag and the two bars to
            // leave the activation day.
            String lifetime = activeDay.substring(0, 1);
            String date2 = activeDay.substring(3);
            K3Logger.dM("非首次激活，读取缓存数据：lifetime=" + lifetime + "，激活日=" + date2);
            // On the activation day itself nothing changes and false is returned, even on repeat
            // calls.
            if (TextUtils.equals(date2, today))
                return false;

            // The flag becomes 1 but the original day is kept, so for a given stored value true is
            // returned at most once. For example, a first call on day D writes 0||D; the first
            // later call finds 0 and writes 1||D; every later call returns false.
            if (TextUtils.equals(lifetime, "0")) {
                String result1 = "1" + "||" + date2;
                K3Logger.dM("非首次激活，上报次日留存，写入缓存数据：lifetime=1，激活日=" + date2);
                MediaUtils.setActiveDay(context, result1);
                return true;
            } else {
                return false;
            }
        }

    }

}
