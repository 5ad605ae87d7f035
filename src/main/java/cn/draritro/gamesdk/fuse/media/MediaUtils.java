/*
 * Tracks unpaid payment orders and polls the server for their status on a one-minute timer, and
 * also offers two small manifest and preferences helpers. Orders enter the shared static orderMap
 * in one of two ways: checkCacheOrderStatus loads them from the local database, and
 * checkNewOrderStatus adds a freshly placed order. Both then restart one repeating task through
 * scheduledCheckOrderStatus. Each tick advances every order's minute counter, decides from its
 * query count whether a query is due, persists the new count and asks FuseHttpApi for the status.
 * A paid order is removed from the database and the map and reported through the IResponse, an
 * order that has used five queries is dropped on a later tick, and polling stops once the map is
 * empty or cancelCheckOrderStatus is called.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.schedule.K3ScheduledWorker;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static String RSA_PUBLIC_1024_X509_PEM = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBV5PXzLuosh9IRqMu+i/ZOWq7JfXgW/3Aj7wnoGO5temaXOkGfaBJp0qtfWfh3Y0Bn1wRRPTYFT80i3q/tlVgkB9q6dsTnpD6lMEG8Ls+hl7gD7c+pwcEJFH6eRaKPNxUpi62l99PQSNHpGis3SnM2mR8YU9WKGOo9+lY2UbQ3wIDAQAB";
    protected static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Reads the integer manifest meta-data entry FUSE_MEDIA_PLUGIN_ID and returns -1 when the key
     * is absent or the lookup throws.
     */
    public static int getPluginId(Context context) {
        int tag = -1;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // If the application has no meta-data, bundle is null and containsKey throws, which
            // the catch turns into the -1 result.
            if (bundle.containsKey("FUSE_MEDIA_PLUGIN_ID")) {
                tag = bundle.getInt("FUSE_MEDIA_PLUGIN_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Stores the day string under init_day in the private fuse_init_info preferences file; commit
     * writes synchronously and its boolean result is ignored.
     */
    public static void setActiveDay(Context context, String day) {
        SharedPreferences mPreferences = context.getSharedPreferences("fuse_init_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("init_day", day);
        editor.commit();
    }

    /**
     * Reads back the value written by setActiveDay, or an empty default when nothing was saved.
     */
    public static String getActiveDay(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("fuse_init_info", Context.MODE_PRIVATE);
        return mPreferences.getString("init_day", "");
    }

    /**
     * Single shared worker for all order polling, created lazily and set back to null by
     * cancelCheckOrderStatus so the next schedule builds a new one.
     */
    private static K3ScheduledWorker scheduledWorker = null;
    /**
     * Keyed by order id, so adding an id again replaces the earlier entry; it is created lazily
     * and never set back to null.
     */
    private static HashMap<String, CacheOrderInfo> orderMap = null;  // 保存当前到未支付的订单最新状态（用于轮询计算当次）

    /**
     * 查询应用中持久保存的未成功支付的订单状态
     */
    public static void checkCacheOrderStatus(final Context context, final IResponse<CacheOrderInfo> response) {
        if (context == null) {
            return;
        }
        MediaOrderDbUtils.createDB(context);
        K3Logger.dM("开始轮询缓存在db中的订单信息");
        ArrayList<CacheOrderInfo> orderArray = MediaOrderDbUtils.queryAllData(context);
        // With nothing stored, the method returns without scheduling, so any task already running
        // is left as it is.
        if (orderArray == null || orderArray.size() == 0) {
            K3Logger.dM("无缓存订单信息");
            return;
        } else {
            if (orderMap == null) {
                orderMap = new HashMap<>();
            }
            for (CacheOrderInfo order : orderArray) {
                orderMap.put(order.getOrderId(), order);
                // The minute counter restarts at 0 for this session while the query count loaded
                // from the database is kept, e.g. a stored order with count 3 is next queried only
                // when the counter reaches 7 again, unless this is the process's very first tick.
                order.setLastQueryTime(0);
            }
            // Delay 0 makes the first tick run immediately.
            scheduledCheckOrderStatus(context, 0, response);
        }
    }

    /**
     * 创建新的订单用于轮询订单状态
     */
    public static void checkNewOrderStatus(final Context context, final String orderId, final int price, final IResponse<CacheOrderInfo> response) {
        if (context == null) {
            return;
        }
        CacheOrderInfo cacheOrder = new CacheOrderInfo(orderId, ""+price, System.currentTimeMillis()+"", 0, 0);
        // The order is persisted before polling so that after a restart checkCacheOrderStatus can
        // resume it.
        MediaOrderDbUtils.insertData(context, cacheOrder);
        if (orderMap == null) {
            orderMap = new HashMap<>();
        }
        orderMap.put(orderId, cacheOrder);
        // A one-minute delay means the new order's first query happens a minute after it is
        // placed.
        scheduledCheckOrderStatus(context, MINUTE, response);
    }

    /**
     * Used with TimeUnit.SECONDS, so both the tick period and the new-order delay are one minute.
     */
    private static final long MINUTE = 60;
    /**
     * Cleared after the first tick finishes and never set back, so only the first tick in the
     * process queries every order whatever its count.
     */
    private static boolean isFirstCheck = true;

    /**
     * Restarts the repeating tick with the given initial delay; each order goes through a maximum
     * of five queries. Trace for a new order after the first tick: ticks 1–3 query, with the
     * counter at 1–3 and the count rising to 3; ticks 4–6 skip; tick 7 queries (count 4); tick 15
     * queries (count 5); tick 16 deletes it.
     */
    private static void scheduledCheckOrderStatus(final Context context, final long delay, final IResponse<CacheOrderInfo> response){
        if (context == null) {
            return;
        }
        if (scheduledWorker == null) {
            scheduledWorker = new K3ScheduledWorker(1);
        }
        // cancel is called before each new schedule, so calling this again restarts the timing for
        // every tracked order, not only the one just added.
        scheduledWorker.cancel();
        scheduledWorker.invokeAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    if (orderMap == null || orderMap.size() == 0) {
                        // The task stops itself when no orders remain.
                        cancelCheckOrderStatus();
                        return;
                    }
                    List<String> deleteOrderIds = null;
                    Iterator<Map.Entry<String, CacheOrderInfo>> iterator = orderMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CacheOrderInfo> entry = iterator.next();
                        final CacheOrderInfo orderInfo = entry.getValue();
                        // Orders that have used their five queries are only collected here and
                        // removed after the loop, outside the iterator over orderMap.
                        if (orderInfo.getQueryCount() >= 5) {
                            // 超过五次，加入待删除数组
                            if (deleteOrderIds == null) {
                                deleteOrderIds = new ArrayList<>();
                            }
                            deleteOrderIds.add(entry.getKey());
                            continue;
                        }

                        // 每次轮询缓存订单+1分钟
                        orderInfo.setLastQueryTime(orderInfo.getLastQueryTime() + 1);

                        boolean canRequestQueryStatus = false;
                        if (isFirstCheck) {
                            // 首次
                            canRequestQueryStatus = true;
                        } else {
                            // 第二次开始（1~4）轮询
                            switch (orderInfo.getQueryCount()) {
                                // Counts 0–2 query on every tick; counts 3 and 4 query only when
                                // the counter exactly equals 7 or 15, so an order whose counter is
                                // already past that value is not queried again and is never
                                // deleted.
                                case 0:
                                case 1:
                                case 2:
                                    // 第0~2次(0,1,2)，即第1~3次，每1分钟
                                    canRequestQueryStatus = true;
                                    break;
                                case 3:
                                    // 第3次(3)次，即第4次，累计第7分钟时
                                    if (orderInfo.getLastQueryTime() == 7) {
                                        canRequestQueryStatus = true;
                                    }
                                    break;
                                case 4:
                                    // 第4次(4)次，即第5次，累计第15分钟时
                                    if (orderInfo.getLastQueryTime() == 15) {
                                        canRequestQueryStatus = true;
                                    }
                                    break;
                            }
                        }
                        if (!canRequestQueryStatus) continue;

                        // The count is raised and stored before the request, so a query is used up
                        // even if its response fails or never arrives.
                        orderInfo.setQueryCount(orderInfo.getQueryCount()+1);
                        // 缓存到DB
                        MediaOrderDbUtils.updateData(context, orderInfo);

                        K3Logger.dM("缓存订单号："+orderInfo.getOrderId()+" 开始第 "+orderInfo.getQueryCount()+" 次订单状态查询");
                        FuseHttpApi.queryOrderStatus(context.getApplicationContext(), orderInfo.getOrderId(), new K3RequestCallback() {
                            @Override
                            public void onResponse(K3ResultInfo result) {
                                try {
                                    // Empty data is ignored and the order stays in the map for its
                                    // next due tick.
                                    if (TextUtils.isEmpty(result.data)) {
                                        return;
                                    }
                                    JSONObject data = new JSONObject(result.data);
                                    int status = data.getInt("status");
                                    // Only status 2 changes state; 0 and 1 are just logged and any
                                    // other value is ignored.
                                    switch (status) {
                                        case 0:
                                        case 1:
                                            // 订单未支付或不存在
                                            K3Logger.dM("订单号："+orderInfo.getOrderId()+" 查询的订单未支付或不存在，status="+status);
                                            break;
                                        case 2:
                                            // 订单支付成功
                                            K3Logger.dM("订单号："+orderInfo.getOrderId()+" 查询的订单支付成功");
                                            // A paid order is removed from both the database and
                                            // the map before the caller is told, with code 0 and
                                            // an empty message.
                                            MediaOrderDbUtils.deleteData(context, orderInfo.getOrderId());
                                            if (orderMap.containsKey(orderInfo.getOrderId())) {
                                                orderMap.remove(orderInfo.getOrderId());
                                            }
                                            if (response != null) {
                                                response.onResponse(0, "", orderInfo);
                                            }
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Expired orders leave the database first, then the map.
                    if (deleteOrderIds != null) {
                        for (String orderId : deleteOrderIds) {
                            K3Logger.dM("订单号："+orderId+" 超过5次查询，不再处理，删除该订单缓存");
                            // 超过五次，删除（DB -> Map）
                            MediaOrderDbUtils.deleteData(context, orderId);
                            orderMap.remove(orderId);
                        }
                        deleteOrderIds.clear();
                    }
                    isFirstCheck = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    K3Logger.dM("轮询订单状态异常："+e.getMessage());
                }
            }
        }, delay , MINUTE, TimeUnit.SECONDS);
    }

    /**
     * Stops the current task and drops the worker; orderMap and isFirstCheck are left untouched.
     */
    public static void cancelCheckOrderStatus() {
        if (scheduledWorker != null) {
            scheduledWorker.cancel();
            scheduledWorker = null;
        }
    }
}
