/*
 * Connects a game SDK to Huawei HMS services: HMS initialisation, real-name checks, login, in-app
 * purchases, reporting purchases to the fuse server for delivery, and restoring unconsumed orders.
 * All state is held in static fields. `login` and `startPay` store their callbacks and charge
 * info, and `onActivityResult` later reads them when it routes results by request code. `startPay`
 * runs the chain: environment check, then `queryProductInfo` or `checkSubscribed`, then
 * `launchPurchase`. The host activity must forward `onActivityResult` here for login and purchase
 * results to arrive. `fuseResponse` must be set before orders are noticed or restored.
 */
package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3CircleProgressLoadingDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;

import com.huawei.game.dev.gdp.android.sdk.api.PgsMoment;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.callback.PgsOpenCallback;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONObject;

public class HuaweiChannel {
    /**
     * Created lazily from the first activity passed to `startPay` or `restoreConsumptionOrders`,
     * then reused; `getIapClient` returns null until one of them has run.
     */
    static IapClient iapClient;
    /**
     * 融合sdk
     */
    public static IFuseResponse fuseResponse = null;

    /**
     * 登录回调接口
     */
    private static IResponse<JSONObject> loginCallback = null;

    /**
     * 支付回调接口
     */
    private static IResponse<String> payCallback = null;

    /**
     * 商品信息
     */
    private static KKKGameChargeInfo chargeInfo = null;

    /**
     * 防沉迷状态
     */
    public static boolean realNameVerified = false;

    /**
     * 加载中对话框
     */
    private static K3CircleProgressLoadingDialog loadingDialog;

    public static JSONObject getSdkInfo(Context context) {
        return HmsHelper.getSdkInfo(context);
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return HmsHelper.getAppUpdateClient(activity);
    }

    /**
     * 初始化HMS
     */
    public static void initHms(final Activity activity, final IResponse<String> callback) {
        // The callback is reached with code 0 to report success; with code 1 it calls init again
        // with this same callback object, so every code-1 result triggers another attempt; with
        // code 2 it exits the game through `fuseResponse`. Any other code produces no response.
        HmsHelper.init(activity, new LoginCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onResponse(0, "华为HMS初始化成功", "");
                    }
                } else if (code == 1) {
                    HmsHelper.init(activity, this);
                } else if (code == 2) {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(0L, "华为未成年人防沉迷退出游戏");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResponse(-1, "华为HMS初始化失败", "");
                }
            }
        });
    }

    /**
     * 启动防沉迷认证
     */
    public static void checkAdultStatus(final Activity activity, boolean forceCheck) {
        // Errors are ignored, so `realNameVerified` keeps whatever value it had before.
        HmsHelper.checkRealName(activity, forceCheck, new LoginCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean adult) {
                realNameVerified = adult;
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 静默登录
     */
    public static void login(final Activity activity, IResponse<JSONObject> callback) {
        loginCallback = callback;
        // Silent sign-in is tried first. On success, the authorization code is exchanged for
        // player info, which goes straight to `callback`. On failure, the interactive sign-in is
        // started with request code 2001, and its result returns through `onActivityResult` to
        // `loginCallback`.
        HuaweiLogin.silentSignIn2(activity, new LoginCallback<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                HuaweiLogin.fetchPlayerInfo(activity, authAccount.getAuthorizationCode(), callback);
            }

            @Override
            public void onError(Exception e) {
                HuaweiLogin.signIn(activity, 2001);
            }
        });
    }

    /**
     * 发起支付
     */
    public static void startPay(final Activity activity, final KKKGameChargeInfo info, IResponse<String> callback) {
        // Stored before any asynchronous step, because the purchase result arrives later in
        // `onActivityResult`, which has no other access to the product or caller.
        chargeInfo = info;
        payCallback = callback;
        if (iapClient == null) {
            iapClient = Iap.getIapClient(activity);
        }
        // 华为：检查IAP支付环境
        HuaweiIapUtils.isEnvReady(iapClient, new IsEnvReadyCallback(activity, info));
    }

    /**
     * 华为sdk：查询商品信息
     */
    static void queryProductInfo(final Activity activity, final IapClient iapClient, final KKKGameChargeInfo info) {
        // Returns without calling `payCallback`, so the caller gets no result for missing
        // arguments.
        if (activity == null || iapClient == null || info == null) {
            return;
        }
        HuaweiIapUtils.obtainProductInfo(iapClient, info.getProductId(), info.getPriceType(), new ProductInfoCallback(info, activity, iapClient));
    }

    /**
     * 华为sdk：查询已订阅有效商品
     */
    static void checkSubscribed(final Activity activity, final IapClient iapClient, final KKKGameChargeInfo info, final String subGroupId) {
        if (activity == null || iapClient == null || info == null) {
            return;
        }
        // Owned purchases are queried with type 2 and null as the third argument;
        // `OwnedPurchasesCallback` receives `subGroupId` to continue the flow.
        HuaweiIapUtils.obtainOwnedPurchases(iapClient, 2, null, new OwnedPurchasesCallback(subGroupId, info, activity, iapClient));
    }

    /**
     * 华为：拉起Iap收银台
     */
    static void launchPurchase(final Activity activity, final IapClient iapClient, final KKKGameChargeInfo info) {
        if (activity == null || iapClient == null || info == null) {
            return;
        }
        HuaweiIapUtils.createPurchaseIntent(iapClient, info.getProductId(), info.getPriceType(), info.getCallBackInfo(), new LoginCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    K3Logger.d(K3LogMode.PAY, "createPurchaseIntent -> result is null");
                    if (payCallback != null) {
                        payCallback.onResponse(-1, "获取购买Intent失败", null);
                    }
                    return;
                }
                // 订阅商品使用3001，其他商品使用3000
                int requestCode = info.getPriceType() == 2 ? 3001 : 3000;
                // When the cashier cannot be started, no activity result will ever come, so
                // failure is reported here instead.
                boolean status = HuaweiIapUtils.startResolutionForResult(activity, result.getStatus(), requestCode);
                if (!status) {
                    if (payCallback != null) {
                        payCallback.onResponse(-1, "拉起Iap收银台失败", null);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                K3Logger.d(K3LogMode.PAY, "拉起Iap收银台失败，productId=" + info.getProductId() + "，priceType=" + info.getPriceType());
                // The exception is passed to `IapErrorHandler` first, and failure is then reported
                // to the caller regardless.
                IapErrorHandler.handleIapException(activity, error);
                if (payCallback != null) {
                    payCallback.onResponse(-1, "拉起Iap收银台失败", null);
                }
            }
        });
    }

    /**
     * 华为：购买商品回调
     */
    private static void handleConsumeResult(Activity activity, Intent data) {
        K3Logger.d("buyConsumptionCallback");
        if (data == null) {
            K3Logger.d("buyConsumptionCallback. data=null");
            if (payCallback != null) {
                payCallback.onResponse(-1, "购买回调数据为空", null);
            }
            return;
        }
        // Parses with a client created from this activity rather than the cached `iapClient`.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        K3Logger.d("buyConsumptionCallback -> returnCode=" + purchaseResultInfo.getReturnCode());
        String msg = null;
        switch (purchaseResultInfo.getReturnCode()) {
            // 60000 is reported as a cancelled payment.
            case 60000:
                K3Logger.d(K3LogMode.PAY, "buyConsumptionCallback -> 取消支付");
                if (payCallback != null) {
                    payCallback.onResponse(-1, "取消支付", null);
                }
                break;
            case -1:
            case 1:
            // Codes -1, 1 and 60051 are all treated as an unconsumed pending order. If parsing
            // fails, `productId` stays null, and `restoreConsumptionOrders` then notices every
            // owned purchase in state 0 instead of only the matching one.
            case 60051: // 已拥有，检查本地商品完成补发货后，应该调用消耗接口
                K3Logger.d(K3LogMode.PAY,
                    "buyConsumptionCallback -> 存在未消耗的订单，检查补单...");
                // 存在未消耗的订单时，先进行发货，然后进行商品消耗
                String productId = null;
                try {
                    InAppPurchaseData inAppPurchaseData =
                        new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    productId = inAppPurchaseData.getProductId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 华为sdk：补单
                restoreConsumptionOrders(activity, productId, true, true);
                break;
            case 0:
                K3Logger.d(K3LogMode.PAY,
                    "buyConsumptionCallback -> 支付成功，通知融合服务端发货");
                try {
                    InAppPurchaseData iapPurchaseData = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    // 华为sdk：支付成功
                    if (iapPurchaseData.getPurchaseState() == 0) {
                        // 综合业务sdk：通知发货
                        // 发货成功后，调用消耗接口
                        noticeOrderWithRetry(activity, purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(),
                            iapPurchaseData.getPurchaseToken(), iapPurchaseData.getDeveloperPayload(), 0L,
                            0, true, true, false);
                    } else {
                        K3Logger.d(K3LogMode.PAY, "buyConsumptionCallback -> 用户未支付");
                        if (payCallback != null) {
                            payCallback.onResponse(-1, "用户未支付", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    K3Logger.d(K3LogMode.PAY,
                        "buyConsumptionCallback -> 回调数据解析异常. msg=" + e.getMessage());
                    if (payCallback != null) {
                        payCallback.onResponse(-1, "回调数据解析异常", null);
                    }
                }
                break;
            // `msg` is never assigned before this point, so the caller receives -1 with a null
            // message.
            default:
                if (payCallback != null) {
                    payCallback.onResponse(-1, msg, null);
                }
                break;
        }
    }

    /**
     * 综合业务sdk：消耗型商品通知发货
     */
    static void noticeOrderWithRetry(final Activity activity, final String data, final String signature,
                                     final String purchaseToken, final String developerPayload,
                                     long retryDelay, final int retryCount, final boolean isPaying, final boolean showDialog,
                                     final boolean hasPendingOrder) {
        // Returns silently, showing no dialog and calling no callback; `developerPayload` is not
        // checked and may be empty.
        if (activity == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        // The notice runs on the main thread after `retryDelay`; every call in this class passes
        // 0.
        K3MainThreadExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject orderInfo = new JSONObject();
                    orderInfo.put("data", data);
                    orderInfo.put("signature", signature);
                    // The dialog is shown inside the runnable so it is created on the main thread.
                    // `hasPendingOrder` selects the restore message.
                    if (showDialog) {
                        showLoadingDialog(activity, hasPendingOrder);
                    }
                    // 通知融合服务端发货
                    fuseResponse.invokeFuseMethod(activity, "orderNoticeWithResult", orderInfo, new OrderNoticeCallback(new OrderNoticeRequest(activity, data, signature, purchaseToken, developerPayload, retryCount, isPaying, showDialog, hasPendingOrder)));
                } catch (Exception e) {
                    // On a failure building the request, the dialog is hidden. Failure is reported
                    // only when `isPaying`, so restores started with `isPaying` false stay silent.
                    if (showDialog) {
                        dismissLoadingDialog();
                    }
                    e.printStackTrace();
                    K3Logger.d(K3LogMode.PAY,
                        "orderNotice -> 数据解析异常. msg=" + e.getMessage());
                    if (isPaying && payCallback != null) {
                        payCallback.onResponse(-1, "数据解析异常", null);
                    }
                }
            }
        }, retryDelay);
    }

    /**
     * 华为：订阅商品回调
     */
    private static void handleSubscribeResult(Activity activity, Intent data) {
        K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback");
        if (data == null) {
            K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback. data=null");
            if (payCallback != null) {
                payCallback.onResponse(-1, "回调数据为空", null);
            }
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        // `parsePurchaseResultInfoFromIntent` may return null; failure is reported in that case.
        if (purchaseResultInfo == null) {
            // 无返回信息
            K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback. PurchaseResultInfo is null");
            if (payCallback != null) {
                payCallback.onResponse(-1, "回调购买数据为空", null);
            }
            return;
        }
        int returnCode = purchaseResultInfo.getReturnCode();
        K3Logger.d(K3LogMode.PAY,
            "buySubscriptionCallback. returnCode：" + returnCode + "，errMsg：" + purchaseResultInfo.getErrMsg());
        switch (returnCode) {
            case 60000:
                K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback -> 取消支付");
                if (payCallback != null) {
                    payCallback.onResponse(-1, "取消支付", null);
                }
                break;
            case 0:
                try {
                    InAppPurchaseData inAppPurchaseDataBean =
                        new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    // Success requires both a valid subscription and purchase state 0. It is
                    // reported as 0 directly, with no server notice on this path.
                    if (inAppPurchaseDataBean.isSubValid()
                        && inAppPurchaseDataBean.getPurchaseState() == 0) {
                        K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback -> 订阅支付回调\n" +
                            "data=" + purchaseResultInfo.getInAppPurchaseData() +
                            "\n" + "signature=" + purchaseResultInfo.getInAppDataSignature());
                        // 订阅支付成功回调
                        if(payCallback != null) {
                            payCallback.onResponse(0, "订阅支付成功", null);
                        }
                    } else {
                        // 订阅无效或未支付
                        K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback -> 订阅支付回调成功，但isSubValid="
                            + inAppPurchaseDataBean.isSubValid()
                            + ", purchaseState=" + inAppPurchaseDataBean.getPurchaseState());
                        if(payCallback != null) {
                            payCallback.onResponse(-1, "订阅支付回调成功，但订单状态异常", null);
                        }
                    }
                } catch (Exception e) {
                    K3Logger.d(K3LogMode.PAY,
                        "buySubscriptionCallback -> 订阅支付回调成功，但解析异常，" + e.getMessage());
                    e.printStackTrace();
                    if(payCallback != null) {
                        payCallback.onResponse(-1, "订阅支付回调成功，但解析异常", null);
                    }
                }
                break;
            // Shows a toast only; `payCallback` is not called for this code.
            case 60051:
                K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback -> 您已经拥有该商品");
                K3ToastUtils.showLong(activity, "您已经拥有该商品");
                break;
            case -1:
                K3Logger.d(K3LogMode.PAY, "buySubscriptionCallback -> 订阅支付回调失败");
                if (payCallback != null) {
                    payCallback.onResponse(-1, "订阅支付回调失败", null);
                }
                break;
            // Unlisted codes are only logged.
            default:
                K3Logger.d(K3LogMode.PAY,
                    "buySubscriptionCallback -> returnCode：" + returnCode + ", errMsg：" + purchaseResultInfo.getErrMsg());
                break;
        }
    }

    /**
     * 华为：购买商品的相关查询 - 补单
     */
    public static void restoreConsumptionOrders(final Activity activity, final String productId, final boolean isPaying, final boolean showDialog) {
        K3Logger.d(K3LogMode.PAY, "queryConsumptionPurchases " + productId);
        // Returns when `fuseResponse` is null because `noticeOrderWithRetry` calls it.
        if (activity == null || fuseResponse == null) {
            return;
        }
        if (iapClient == null) {
            iapClient = Iap.getIapClient(activity);
        }
        // Queries owned purchases of type 0 with null as the third argument.
        HuaweiIapUtils.obtainOwnedPurchases(iapClient, 0, null, new LoginCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // `getInAppPurchaseDataList` and `getInAppSignature` are read in parallel: the
                // signature for entry i is taken at index i.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        try {
                            K3Logger.d(K3LogMode.PAY,
                                "queryConsumptionPurchases -> 补单信息：" + result.getInAppPurchaseDataList().get(i));
                            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(
                                    result.getInAppPurchaseDataList().get(i));
                            // With a non-empty `productId`, only the first entry whose id matches
                            // is considered, then the loop stops even if its state is not 0.
                            // Example: entries [A state 0, B state 0] with productId B notice only
                            // B. With an empty id, every state-0 entry gets its own notice, so
                            // `payCallback` can fire once per order.
                            if (!TextUtils.isEmpty(productId)) {
                                if (TextUtils.equals(productId, inAppPurchaseData.getProductId())) {
                                    if (inAppPurchaseData.getPurchaseState() == 0) {
                                        noticeOrderWithRetry(activity,
                                                result.getInAppPurchaseDataList().get(i),
                                                result.getInAppSignature().get(i),
                                                inAppPurchaseData.getPurchaseToken(),
                                                inAppPurchaseData.getDeveloperPayload(), 0L, 0,
                                                isPaying, showDialog, true);
                                    }
                                    break;
                                }
                            } else if (inAppPurchaseData.getPurchaseState() == 0) {
                                noticeOrderWithRetry(activity,
                                        result.getInAppPurchaseDataList().get(i),
                                        result.getInAppSignature().get(i),
                                        inAppPurchaseData.getPurchaseToken(),
                                        inAppPurchaseData.getDeveloperPayload(), 0L, 0, isPaying,
                                        showDialog, true);
                            } else {
                                K3Logger.d(K3LogMode.PAY, "queryConsumptionPurchases -> 订单支付状态不为0，" + inAppPurchaseData.getDeveloperPayload());
                            }
                        } catch (Exception e) {
                            // A failure on one entry is logged and the loop moves on to the next.
                            K3Logger.d(K3LogMode.PAY,
                                "queryConsumptionPurchases -> 检测未消耗商品订单异常， " + e
                                    .getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                K3Logger.d(K3LogMode.PAY,
                    "queryConsumptionPurchases -> 查询已拥有的消耗类型商品失败，" + e
                        .getMessage());
            }
        });
    }

    /**
     * 处理登录、支付相关的Activity结果回调
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Request codes must match those used by `HuaweiLogin.signIn` (2001) and `launchPurchase`
        // (3000/3001). 3005 and 4005 are also handled here, and any other code is ignored.
        switch (requestCode) {
            case 2001: {
                HuaweiLogin.handleLoginResult(activity, data, loginCallback);
                break;
            }
            case 3000: {
                // 购买结果回调的自定义requestcode
                handleConsumeResult(activity, data);
                break;
            }
            case 3001: {
                // Only 3001 checks `resultCode`; 3000 always parses the return code from the
                // intent data.
                if (resultCode == Activity.RESULT_OK) {
                    handleSubscribeResult(activity, data);
                } else {
                    K3Logger.d(K3LogMode.PAY, "订阅支付取消");
                    if (payCallback != null) {
                        payCallback.onResponse(-1, "订阅支付取消", null);
                    }
                }
                break;
            }
            case 3005: {
                K3Logger.d(K3LogMode.PAY, "没有登录无法发起Iap支付");
                if (payCallback != null) {
                    payCallback.onResponse(-1, "没有登录无法发起Iap支付", null);
                }
                break;
            }
            case 4005: {
                K3Logger.d(K3LogMode.PAY, "同意协议后，重新调用购买");
                // Restarts the whole flow, including the environment check, with the stored
                // `chargeInfo` and `payCallback`.
                startPay(activity, chargeInfo, payCallback);
                break;
            }
        }
    }

    /**
     * 是否实名（防沉迷是否已验证且已成年）
     */
    public static boolean isRealNameVerified(Activity activity) {
        // True only when the stored adult flag is set and `HuaweiLogin.adultStatus` equals 1.
        return realNameVerified && HuaweiLogin.adultStatus == 1;
    }

    /**
     * 打开社区
     */
    public static void openForumPage(final Activity activity, boolean isLogin) {
        if (activity == null) {
            return;
        }
        // `PgsForumOpener` is posted to the main thread with this activity.
        K3MainThreadExecutor.execute(new PgsForumOpener(activity));
    }

    /**
     * 显示订单处理loading
     */
    private static void showLoadingDialog(Activity activity, boolean isRestoreOrder) {
        if (activity == null) {
            return;
        }
        try {
            // Reuses the dialog already on screen, so overlapping notices show a single dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            String msg = "正在处理订单，请稍等...";
            if (isRestoreOrder) {
                msg = "正在处理上一个订单，请稍等...";
            }
            K3CircleProgressLoadingDialog.Builder builder =
                new K3CircleProgressLoadingDialog.Builder(activity);
            builder.setMessage(msg, 15, new int[]{255, 255, 255, 255});
            builder.hasMessage(true);
            loadingDialog = builder.build();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏订单处理loading
     */
    static IapClient getIapClient() {
        return iapClient;
    }

    /**
     * Exposes the current pay callback for use inside this package.
     */
    static IResponse<String> getCallback() {
        return payCallback;
    }

    /**
     * Package-level wrapper so code elsewhere in the package can hide the order dialog.
     */
    static void hideLoading() {
        dismissLoadingDialog();
    }

    private static void dismissLoadingDialog() {
        try {
            // The dialog is cancelled and the field cleared, so the next show builds a new dialog.
            // Exceptions are printed and ignored, leaving the field unchanged.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
