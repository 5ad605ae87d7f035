/*
 * Handles YSDK payment bookkeeping. It converts balances between platform units and fen using a
 * rate, and asks the platform for the user's balance through IFuseResponse. Each charge is kept as
 * a ChannelOrder row in a local database until delivery is confirmed. submitOrder and onPayResult
 * save an order through K3ThreadManager, then either notify delivery at once or wait until the
 * queried balance covers the amount. notifyChannelOrder posts the order to "orderNotice", retries
 * every 30 seconds on a nonzero code and deletes the row on success. checkCachedOrders and
 * notifyCachedOrders later reread the rows for the logged-in open_id to expire or settle them.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.channel.order.ChannelOrder;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝支付相关工具类
 *
 */
public class YsdkUtils {
    /**
     * Holds the balance prompt shown by queryBalance so that its two button listeners can dismiss
     * it. Each new prompt replaces the previous reference.
     */
    private static K3TipsConfirmDialog confirmDialog;
    /**
     * Created on the first getOrderDb call and reused for every later save, load, update and
     * delete.
     */
    private static OrderDbHelper orderDb;

    /**
     * 应用宝余额转换为分
     */
    public static int parseBalance(String data, int rate) {
        // Returns the balance in fen. It returns 0 when data is empty, has no balance key or is
        // not valid JSON, or when rateToFen throws (for example with a rate of 0), since every
        // exception is caught here.
        try {
            if (!TextUtils.isEmpty(data) && new JSONObject(data).has("balance")) {
                int balance = new JSONObject(data).getInt("balance");

                return rateToFen(balance, rate);
            }
        } catch (Exception e) {
            e.printStackTrace();

            K3Logger.e(K3LogMode.PAY, "YsdkUtils 解析用户余额异常！");
        }

        return 0;
    }

    /**
     * Converts a platform balance to fen by dividing by rate before multiplying, so the quotient
     * is truncated: balance 25 at rate 10 gives 2 * 100 = 200.
     */
    public static int rateToFen(int balance, int rate) {
        return balance / rate * 100;
    }

    /**
     * The inverse of rateToFen. It truncates fen to whole hundreds, then scales by rate, so 1050
     * fen at rate 10 gives 10 * 10 = 100.
     */
    public static int calcPayBalance(int orderAmountFen, int rate) {
        return orderAmountFen / 100 * rate;
    }

    /**
     * 充值 - 检查本地是否有缓存订单
     */
    public static void checkCachedOrders(Activity activity, final IResponse<String> listener) {
        JSONObject loginParam = new JSONObject();
        try {
            loginParam.put("openid", YSDKApi.getLoginRecord().open_id);
            loginParam.put("openkey", YSDKApi.getLoginRecord().getAccessToken());
            loginParam.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
            loginParam.put("pfkey", YSDKApi.getLoginRecord().pf_key);
            loginParam.put("pf", YSDKApi.getLoginRecord().pf);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Orders are looked up by the open_id of the current YSDK login record.
        List<ChannelOrder> orders = loadOrders(activity.getApplicationContext(), YSDKApi.getLoginRecord().open_id);
        if (orders != null && !orders.isEmpty()) {
            boolean hasCachedOrder = false;
            for (ChannelOrder order : orders) {
                // 24 * 60 * 60 * 1000 is one day in milliseconds. An order created earlier than
                // that is deleted from the database, and any younger order marks the cache as
                // non-empty.
                if (System.currentTimeMillis() - order.getCreateTime() > 24 * 60 * 60 * 1000) {
                    String orderId = order.getParams().optString("order_id");

                    // 缓存订单超过24小时
                    K3Logger.d(K3LogMode.PAY, "YsdkUtils 缓存订单超过24小时，删除该订单：" + order);
                    deleteOrder(activity.getApplicationContext(), order);
                } else {
                    hasCachedOrder = true;
                }
            }
            // Code 1 means at least one unexpired order remains. Code 0 is reported when there are
            // no orders or when every one was expired and deleted.
            if (hasCachedOrder) {
                if (listener != null) {
                    listener.onResponse(1, "本地有未过期的缓存订单", null);
                }

                return;
            }
        }

        if (listener != null) {
            listener.onResponse(0, "本地无缓存订单", null);
        }
    }

    /**
     * 余额查询
     *
     * @param activity          上下文
     * @param appId             游戏appid
     * @param loginType         登录类型
     * @param zoneId            区服id
     * @param apiVersion        接口版本号
     * @param sdkType           类型
     * @param rate              余额换算比率
     * @param fuseResponse      用于调用平台接口
     * @param listener          返回码：
     *                          0  有余额，用户选择使用余额
     *                          1  无余额，或用户选择不使用余额
     */
    public static void queryBalance(final Activity activity,
                                    final String appId,
                                    final String loginType,
                                    final String zoneId,
                                    final int apiVersion,
                                    final String sdkType,
                                    final int rate,
                                    final IFuseResponse fuseResponse,
                                    final IResponse<Integer> listener) {
        // Login fields are read from the YSDK login record at call time, so the query uses the
        // current session's tokens.
        JSONObject balanceParam = new JSONObject();
        try {
            balanceParam.put("appid", appId);
            balanceParam.put("openid", YSDKApi.getLoginRecord().open_id);
            balanceParam.put("login_type", loginType);
            balanceParam.put("openkey", YSDKApi.getLoginRecord().getAccessToken());
            balanceParam.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
            balanceParam.put("pfkey", YSDKApi.getLoginRecord().pf_key);
            balanceParam.put("zoneid", zoneId);
            balanceParam.put("platform_api_version", apiVersion);
            balanceParam.put("pf", YSDKApi.getLoginRecord().pf);
            balanceParam.put("type", sdkType);
            balanceParam.put("sdk_type", "ysdk");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The reply arrives in a callback. It is parsed with the rate the caller passed, so the
        // balance in result.data is taken to be in platform units.
        fuseResponse.invokeFuseMethod(activity, "queryYsdkBalance", balanceParam, new K3RequestCallback() {

            @Override
            public void onResponse(K3ResultInfo result) {
                int balance = parseBalance(result.data, rate);

                K3Logger.d(K3LogMode.PAY, "YsdkUtils 查询结果用户余额：" + balance + "分");
                if (balance > 0) {
                    // Integer division shows whole yuan only: a balance of 250 fen is shown as 2.
                    String content = "账号上有余额[" + balance / 100 + "]元，请先用余额支付？";
                    // The dialog is stored in the static field so that both click handlers can
                    // dismiss it before reporting. Code 0 passes the balance in fen, and code 1
                    // passes 0.
                    confirmDialog = K3TipsConfirmDialog.create(activity, "", content, "好的",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }

                                    if (listener != null) {
                                        listener.onResponse(0,
                                                "有余额", balance);
                                    }
                                }
                            }, "下一次",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }

                                    if (listener != null) {
                                        listener.onResponse(1,
                                                "不使用余额", 0);
                                    }
                                }
                            });
                    confirmDialog.show();
                } else {
                    // 无余额
                    if (listener != null) {
                        // Code 1 with 0 is also reported when the reply could not be parsed,
                        // because parseBalance returns 0 in that case.
                        listener.onResponse(1, "无余额", 0);
                    }
                }
            }
        });
    }

    /**
     * 提交充值订单到通知到账
     *
     * @param activity
     * @param kkkInfo
     * @param fuseResponse
     */
    public static void submitOrder(final Activity activity,
                                   final KKKGameChargeInfo kkkInfo,
                                   final String appId,
                                   final String loginType,
                                   final String zoneId,
                                   final int apiVersion,
                                   final String sdkType,
                                   final int rate,
                                   final String channelName,
                                   final IFuseResponse fuseResponse) {
        // The params are built once and stored with the order, so the delivery notice and any
        // retries send these same values.
        final JSONObject params = new JSONObject();
        try {
            // 支付渠道
            params.put("pay_channel", 0);
            params.put("appid", appId);
            params.put("order_id", kkkInfo.getOrderId());
            params.put("order_amount", kkkInfo.getAmount());
            // 余额换算比率
            params.put("rate", rate);
            params.put("openkey", YSDKApi.getLoginRecord().getAccessToken());
            params.put("openid", YSDKApi.getLoginRecord().open_id);
            params.put("pf", YSDKApi.getLoginRecord().pf);
            params.put("pfkey", YSDKApi.getLoginRecord().pf_key);
            params.put("type", sdkType);
            params.put("sdk_type", "ysdk");
            params.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
            // 登录方式
            params.put("login_type", loginType);
            params.put("sdk_type", "ysdk");
            // 分区 id
            params.put("zoneid", zoneId);
            params.put("platform_api_version", apiVersion);
            // 均以分为单位
            params.put("pay_balance", calcPayBalance(kkkInfo.getAmount(), rate));
            params.put("pay_type", 11);
            params.put("pay_amount", kkkInfo.getAmount());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The notify URL is read from a shared preference named after the channel, with an empty
        // string when none was stored.
        final String notifyUrl = K3FileHelper.getStringFromSp(activity,
                "commonsdk_notify_url_" + channelName, "notify_url", "");
        K3ThreadManager.get().execute(new Runnable() {

            @Override
            public void run() {
                // 保存订单缓存
                ChannelOrder channelOrder = saveOrder(activity.getApplicationContext(),
                        YSDKApi.getLoginRecord().open_id,
                        channelName,
                        notifyUrl,
                        params);
                // isFromCharge is true, so a successful notice also calls onPayFinish.
                notifyChannelOrder(activity, channelOrder, fuseResponse, true);
            }
        });
    }

    public static void onPayResult(final Activity activity,
                                   final PayRet ret,
                                   final String appId,
                                   final String loginType,
                                   final String zoneId,
                                   final int apiVersion,
                                   final String sdkType,
                                   final int rate,
                                   final String channelName,
                                   final int saveNum,
                                   final String kkkOrderId,
                                   final int kkkOrderAmount,
                                   final IFuseResponse fuseResponse) {
        // Without fuseResponse neither the balance query nor delivery can be sent, so the method
        // returns before anything is saved.
        if (fuseResponse == null) {
            return;
        }

        // 支付系统参数
        final int realSaveNumFen = ret.realSaveNum / rate * 100;
        final JSONObject params = new JSONObject();
        try {
            // result_code is set to 0 here and save_num comes from the caller's saveNum. The other
            // payment result fields are copied from ret.
            params.put("result_code", 0);
            params.put("pay_channel", ret.payChannel);
            params.put("pay_state", ret.payState);
            params.put("provider_state", ret.provideState);
            params.put("save_num", saveNum);
            params.put("result_msg", ret.msg);
            params.put("extend_info", ret.extendInfo);

            params.put("appid", appId);
            params.put("order_id", kkkOrderId);
            params.put("order_amount", kkkOrderAmount);
            // 余额换算比率
            params.put("rate", rate);
            params.put("openkey", YSDKApi.getLoginRecord().getAccessToken());
            params.put("openid", YSDKApi.getLoginRecord().open_id);
            params.put("pf", YSDKApi.getLoginRecord().pf);
            params.put("pfkey", YSDKApi.getLoginRecord().pf_key);
            params.put("type", sdkType);
            params.put("sdk_type", "ysdk");
            params.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
            // 登录方式
            params.put("login_type", loginType);
            // 分区 id
            params.put("zoneid", zoneId);
            params.put("platform_api_version", apiVersion);
            // 均以分为单位
            if (realSaveNumFen != kkkOrderAmount) {
                params.put("pay_balance", calcPayBalance(kkkOrderAmount, rate));
                params.put("pay_type", 13);
                // 实际到账金额与订单金额不一致
                params.put("pay_amount", realSaveNumFen);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final String notifyUrl = K3FileHelper.getStringFromSp(activity,
                "commonsdk_notify_url_" + channelName, "notify_url", "");
        K3ThreadManager.get().execute(new Runnable() {

            @Override
            public void run() {
                // 保存订单缓存
                final ChannelOrder channelOrder = saveOrder(activity.getApplicationContext(),
                        YSDKApi.getLoginRecord().open_id,
                        channelName,
                        notifyUrl,
                        params);

                // The balance query sends the full order params, including the payment result
                // fields.
                fuseResponse.invokeFuseMethod(activity, "queryYsdkBalance", params,
                        new K3RequestCallback() {

                            @Override
                            public void onResponse(K3ResultInfo result) {
                                if (result != null) {
                                    // 有结果就判断用户余额
                                    int balance = parseBalance(result.data, rate);
                                    String gameOrderId = channelOrder.getParams().optString("order_id");
                                    // balance and kkkOrderAmount are both in fen, so delivery is
                                    // notified only when the queried balance covers the whole
                                    // order.
                                    if (balance >= kkkOrderAmount) {
                                        // 有余额
                                        fillPayDefaults(channelOrder, calcPayBalance(kkkOrderAmount, rate), 12, kkkOrderAmount);
                                        // 更新订单
                                        updateOrder(activity.getApplicationContext(), channelOrder);

                                        K3Logger.d(K3LogMode.PAY,
                                                "YsdkUtils 用户余额[" + balance + "]大于等于订单[" + gameOrderId + "]金额[" + kkkOrderAmount + "]，通知发货...");

                                        // The filled pay fields have already been written back by
                                        // updateOrder. isFromCharge is true, so a successful
                                        // notice also reports onPayFinish.
                                        notifyChannelOrder(activity, channelOrder, fuseResponse, true);
                                    } else {
                                        // 不通知发货，仅保存缓存
                                        K3Logger.d(K3LogMode.PAY, "YsdkUtils 用户余额["
                                                + balance + "]小订单[" + gameOrderId + "]金额["
                                                + kkkOrderAmount + "]，不通知发货");
                                    }
                                }
                            }
                        });
            }
        });
    }

    private static void notifyChannelOrder(final Activity activity,
                                           final ChannelOrder channelOrder,
                                           final IFuseResponse fuseResponse,
                                           final boolean isFromCharge) {
        // Any null argument ends the attempt without a log, and this includes a retry scheduled
        // earlier.
        if (activity == null || channelOrder == null || fuseResponse == null) {
            return;
        }

        // The request carries the stored channel id, the notify URL and the order's params object,
        // so pay fields filled before this call are included.
        JSONObject payParams = new JSONObject();
        try {
            payParams.put("channelName", channelOrder.getChannelId());
            payParams.put("channelNotifyUrl", channelOrder.getChannelNotifyUrl());
            payParams.put("channelParams", channelOrder.getParams());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        fuseResponse.invokeFuseMethod(activity, "orderNotice", payParams, new K3RequestCallback() {

                    @Override
                    public void onResponse(K3ResultInfo result) {
                        // A null result is only logged: no retry is scheduled and the row stays in
                        // the database.
                        if (result == null) {
                            K3Logger.e(K3LogMode.PAY, "YsdkUtils 请求支付回调失败");

                            return;
                        }

                        final String orderId = channelOrder.getParams().optString("order_id");
                        if (result.code != 0) {
                            // 发货失败，重新发送
                            K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单[" + orderId + "]发货失败，code="
                                    + result.code + "[30秒]后重新发送...");
                            // A nonzero code schedules another attempt after 30 seconds through
                            // K3MainThreadExecutor.
                            K3MainThreadExecutor.executeDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The count is checked before it is incremented, so an order
                                    // gets at most 10 resends after the first notice. The count is
                                    // kept on this ChannelOrder object.
                                    if (channelOrder.getRetryCount() >= 10) {
                                        K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单[" + orderId + "]重发数次>=10次，停止通知发货");

                                        return;
                                    }

                                    channelOrder.setRetryCount(channelOrder.getRetryCount() + 1);
                                    K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单[" + orderId
                                            + "]掉单，第" + channelOrder.getRetryCount() + "次重新通知发货");
                                    notifyChannelOrder(activity, channelOrder, fuseResponse, isFromCharge);
                                }
                            }, 1000 * 30L);
                        } else {
                            K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单[" + orderId + "]通知发货成功");
                            // Only a zero code removes the row, using the id set by saveOrder.
                            deleteOrder(activity.getApplicationContext(), channelOrder);
                            // Only orders sent from a charge flow report the finish. Cached orders
                            // settled by notifyCachedOrders pass false.
                            if (isFromCharge) {
                                fuseResponse.onPayFinish(0L, null);
                            }
                        }
                    }
                });
    }

    /**
     * 通知缓存的订单，回调到账
     *
     * @param activity
     * @param openId
     * @param param
     * @param fuseResponse
     */
    public static void notifyCachedOrders(final Activity activity,
                                          String openId,
                                          JSONObject param,
                                          final IFuseResponse fuseResponse) {
        if (activity == null || fuseResponse == null) {
            return;
        }

        // Rows are loaded for the current login record's open_id. The openId argument appears only
        // in the log lines.
        final List<ChannelOrder> orders = loadOrders(activity.getApplicationContext(), YSDKApi.getLoginRecord().open_id);
        K3Logger.d(K3LogMode.PAY, "YsdkUtils 获取本地缓存订单信息，尝试进行通知");
        if (orders != null && !orders.isEmpty()) {
            K3Logger.d(K3LogMode.PAY, "YsdkUtils 从db查询用户[" + openId + "]订单结果：有" + orders.size() + "条");
            // A single balance query is made with the first order's params, after its tokens are
            // refreshed from the current login record.
            final ChannelOrder first = orders.get(0);
            fillLoginParams(first);
            fuseResponse.invokeFuseMethod(activity, "queryYsdkBalance", first.getParams(), new K3RequestCallback() {

                        @Override
                        public void onResponse(K3ResultInfo result) {
                            if (result == null) {
                                return;
                            }

                            int balance = 0;
                            // The rate stored with the first order is applied to the balance and
                            // to every order. If it cannot be read, rate and balance both stay 0
                            // and no order with a positive amount is sent.
                            int rate = 0;
                            try {
                                rate = first.getParams().getInt("rate");
                                balance = parseBalance(result.data, rate);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                K3Logger.e(K3LogMode.PAY, "YsdkUtils 解析用户余额异常！" + e.getMessage());
                            }
                            K3Logger.d(K3LogMode.PAY, "YsdkUtils 查询结果用户余额：" + balance + "分");

                            // Orders are tried in the order loadOrders returns them, and the
                            // balance is reduced locally after each notice. With 1000 fen and two
                            // 600-fen orders, the first is sent, 400 remains and the second is
                            // skipped.
                            for (ChannelOrder order : orders) {
                                K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单详细：" + order);
                                try {
                                    // A missing order_amount throws for this order only. The
                                    // exception is logged and the loop moves on to the next order.
                                    int orderAmount = order.getParams().getInt("order_amount");
                                    String orderId = order.getParams().optString("order_id");
                                    if (balance >= orderAmount) {
                                        // 调用余额支付发货
                                        K3Logger.d(K3LogMode.PAY,
                                                "YsdkUtils 用户余额[" + balance + "]>=订单[" + orderId
                                                        + "]金额[" + orderAmount + "]，发送通知此订单...");
                                        fillLoginParams(order);
                                        // Defaults fill only absent pay fields, so values written
                                        // earlier by submitOrder or onPayResult are kept.
                                        fillPayDefaults(order, calcPayBalance(orderAmount, rate), 12, orderAmount);
                                        // 更新订单
                                        updateOrder(activity.getApplicationContext(), order);
                                        notifyChannelOrder(activity, order, fuseResponse, false);
                                        balance -= orderAmount;
                                    } else {
                                        K3Logger.d(K3LogMode.PAY,
                                                "YsdkUtils 用户余额[" + balance + "]小于订单[" + orderId
                                                        + "]金额[" + orderId + "]金额["
                                                        + orderAmount + "]");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    K3Logger.d(K3LogMode.PAY, "通知到账处理异常，" + e.getMessage());
                                }
                            }
                        }
                    }
            );
        } else {
            K3Logger.d(K3LogMode.PAY, "YsdkUtils 订单db查询用户[" + openId + "]结果：没有数据");
        }
    }

    /**
     * The helper is built with the context of the first call and reused afterwards. Callers in
     * this class pass the application context.
     */
    public static OrderDbHelper getOrderDb(Context context) {
        if (orderDb == null) {
            orderDb = new OrderDbHelper(context);
        }
        return orderDb;
    }

    public static List<ChannelOrder> loadOrders(Context context, String openId) {
        return getOrderDb(context).queryOrders(openId);
    }

    /**
     * Stamps the order with the current time, which checkCachedOrders compares against the 24-hour
     * limit. It also stores the id returned by insertOrder so that deleteOrder can remove this row
     * later.
     */
    private static ChannelOrder saveOrder(Context context,
                                         String openId,
                                         String channelName,
                                         String notifyUrl,
                                         JSONObject orderContent) {
        // 保存订单
        ChannelOrder savedOrder = new ChannelOrder(openId,
                channelName, notifyUrl, orderContent, System.currentTimeMillis(), 0);
        long id = getOrderDb(context).insertOrder(savedOrder);
        savedOrder.setId(id);
        K3Logger.d(K3LogMode.PAY, "YsdkUtils 保存新订单到订单db：" + savedOrder);

        return savedOrder;
    }

    /**
     * Persists the order's current params, such as the pay fields added by fillPayDefaults, so
     * later loads of the row carry them.
     */
    private static void updateOrder(Context context, ChannelOrder

            order) {
        // 更新订单
        getOrderDb(context).updateOrder(order);
    }

    /**
     * Removes the row by the id set in saveOrder and logs how many rows were deleted.
     */
    private static void deleteOrder(Context context, ChannelOrder

            savedOrder) {
        // 删除订单
        int deletedNum = getOrderDb(context).deleteOrder(savedOrder.getId());
        K3Logger.d(K3LogMode.PAY, "YsdkUtils 从db删除订单[" + savedOrder.getId()
                + "]结果：" + deletedNum);
    }

    /**
     * Replaces the tokens and pf fields saved with the order with those of the current login
     * record, changing the order's params in place. A null order is ignored.
     */
    private static void fillLoginParams(ChannelOrder

                                                order) {
        if (order == null) {
            return;
        }
        try {
            order.getParams().put("openkey",
                    YSDKApi.getLoginRecord().getAccessToken());
            order.getParams().put("pay_token",
                    YSDKApi.getLoginRecord().getPayToken());
            order.getParams().put("pfkey", YSDKApi.getLoginRecord().pf_key);
            order.getParams().put("pf", YSDKApi.getLoginRecord().pf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds pay_balance, pay_type and pay_amount only where the key is absent. It returns the
     * order's own params object, on which the changes were made.
     */
    private static JSONObject fillPayDefaults(ChannelOrder

                                                      order, int payBalance, int payType, int saveNum) {
        try {
            if (!order.getParams().has("pay_balance")) {
                order.getParams().put("pay_balance", payBalance);
            }
            if (!order.getParams().has("pay_type")) {
                order.getParams().put("pay_type", payType);
            }
            if (!order.getParams().has("pay_amount")) {
                order.getParams().put("pay_amount", saveNum);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return order.getParams();
    }
}
