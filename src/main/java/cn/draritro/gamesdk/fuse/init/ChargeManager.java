/*
 * Places a payment order for the game. charge checks the game's charge info, passes it through
 * K3EntityCloneUtils.clone, shows a loading dialog, lets the channel implementation veto the order
 * or add parameters, then requests an order from the server. OrderCallback writes the returned
 * order id, sign, notify URL and product id into that object, reports the order to the media SDK,
 * and hands it to the channel's charge, sometimes after a tip dialog. On failure it sets state to
 * false, tracks an event and shows a toast or tip dialog. The activity field, set by each charge
 * call, is the one the callback uses.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.other.K3EntityCloneUtils;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.entity.pay.PayBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.util.DialogFactory;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.TipsDialog;

import org.json.JSONObject;

/**
 * Singleton; overlapping charges share the activity and loadingDialog fields, so every pending
 * callback uses the activity of the latest charge call.
 */
public class ChargeManager {

    private Activity activity;

    private ChargeManager() {
    }

    private static ChargeManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ChargeManager getInstance() {
        if (instance == null)
            instance = new ChargeManager();
        return instance;
    }

    public void charge(Activity activity, KKKGameChargeInfo chargeInfoOrg, IChannelCharge channelCharge) {
        // A null activity stops here, before any tracking or request. chargeInfoOrg must not be
        // null, because it is read right away.
        if (activity == null) {
            return;
        }
        this.activity =  activity;
        // Debug toasts that show which product ids the game passed in.
        if (!TextUtils.isEmpty(chargeInfoOrg.getProductIdCp())) {
            K3ToastUtils.showDebug(activity,"getProductIdCp : " + chargeInfoOrg.getProductIdCp());
        }

        if (!TextUtils.isEmpty(chargeInfoOrg.getProductId())) {
            K3ToastUtils.showDebug(activity,"getProductId : " + chargeInfoOrg.getProductId());
        }

        // The check shows at most one toast and may set sociaty to none on the original object.
        // Charging continues after it returns.
        checkChargeInfo(activity, chargeInfoOrg);
        // Later changes go to the object returned by clone, not to chargeInfoOrg. The game's
        // callback info moves to callBackInfoCP and callBackInfo is cleared, to be rebuilt from
        // the order id in OrderCallback.
        final KKKGameChargeInfo chargeInfo = K3EntityCloneUtils.clone(chargeInfoOrg);
        chargeInfo.setCallBackInfoCP(chargeInfo.getCallBackInfo());
        chargeInfo.setCallBackInfo("");
        // A null or whitespace-only description is replaced by the original's description if that
        // is non-empty, otherwise by the product name.
        if(chargeInfo.getDes()==null||chargeInfo.getDes().trim().isEmpty()){
            chargeInfo.setDes(!TextUtils.isEmpty(chargeInfoOrg.getDes())?chargeInfoOrg.getDes():chargeInfoOrg.getProductName());
        }
        showLoadingDialog(activity);
        // Tracks the start of a charge with the amount as text; the same category and amount are
        // tracked again with another code if ordering fails.
        EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30001,
                String.valueOf(chargeInfoOrg.getAmount()));
        OrderCallback orderCallback = new OrderCallback(chargeInfo, channelCharge);
        // The channel sees the charge info before the order request and can return extra
        // parameters or an interception.
        OrderExtParams orderExtParams = channelCharge.getOrderExtParams(activity, chargeInfo);
        JSONObject extParams = null;

        // A null OrderExtParams means no extra parameters, and requestOrder then receives null.
        if (orderExtParams != null) {
            // On interception, the message is toasted on the main thread if it is non-empty, the
            // game is notified through onChargeFinish with -2 and null, and no order is requested.
            if (orderExtParams.isIntercept) {// 拦截
                if (!TextUtils.isEmpty(orderExtParams.interceptMsg)) {
                    K3MainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            K3ToastUtils.showLong(activity, orderExtParams.interceptMsg);
                        }
                    });
                }
                GameCallbacks.getInstance().onChargeFinish(-2L,null);
                return;
            }
            extParams = orderExtParams.extParams;
        }

        FuseHttpApi.requestOrder(activity, chargeInfo, extParams, orderCallback);
    }

    /**
     * 校验充值数据是否合法
     *
     * @param activity
     * @param chargeInfo
     */
    private void checkChargeInfo(final Activity activity, final KKKGameChargeInfo chargeInfo) {

        // Checks run in this order and stop at the first failure, so at most one toast appears.
        // The sociaty default is applied only if the amount, server name and role level checks
        // passed.
        if (chargeInfo.getAmount() < 0) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getServerName())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getRoleLevel())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getSociaty())) {
            K3Logger.d("");
            chargeInfo.setSociaty("none");
        }

        if (TextUtils.isEmpty(chargeInfo.getLastMoney())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getVipLevel())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getCallbackURL())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getRoleId())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getServerId())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (TextUtils.isEmpty(chargeInfo.getProductName())) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
        if (chargeInfo.getRate() < 0) {
            K3ToastUtils.showLong(activity, "");
            return;
        }
    }

    /**
     * Only one loading dialog is tracked at a time.
     */
    private Dialog loadingDialog;
    private void showLoadingDialog(Activity activity) {
        try {
            // A dialog that is still showing is cancelled before it is replaced, so two charges in
            // a row do not leave two loading dialogs open.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            // Any exception while creating the dialog is only logged, and charge carries on.
            loadingDialog = DialogFactory.createLoadingDialog(activity,
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels only if the dialog is showing. The field is kept, and the next showLoadingDialog
     * finds it not showing and simply replaces it.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*******************************************
     * 请求订单号的回调
     *******************************************/
    class OrderCallback implements K3RequestCallback {
        /**
         * The object the order result is written into, and the channel that performs the payment.
         */
        KKKGameChargeInfo chargeInfo;
        IChannelCharge channelCharge;

        public OrderCallback(KKKGameChargeInfo chargeInfo, IChannelCharge channelCharge) {
            this.chargeInfo = chargeInfo;
            this.channelCharge = channelCharge;
        }

        @Override
        public void onResponse(K3ResultInfo resultInfo) {
            // Dismissed before the result is checked, so the loading dialog closes on every
            // outcome.
            dismissLoadingDialog();
            K3Logger.e("" + resultInfo);
            // Success needs a non-null result, code 0 and non-empty data; anything else takes the
            // failure branch at the end.
            if (resultInfo != null && resultInfo.code == 0
                    && !TextUtils.isEmpty(resultInfo.data)) {
                // 获取到订单号，调起渠道sdk，支付
                final PayBean payBean = PayBean.parse(resultInfo.data);
                // An order id is required. A missing PayBean, missing payFuse or empty orderId
                // counts as failure: state false, a toast and a tracking event.
                if (payBean != null && payBean.payFuse != null
                        && !TextUtils.isEmpty(payBean.payFuse.orderId)) {
                    chargeInfo.setOrderId(payBean.payFuse.orderId);
                    chargeInfo.setOrderSign(payBean.payFuse.orderSign);
                    chargeInfo.setChannelNotifyUrl(payBean.payFuse.channelNotifyUrl);
                    // The server's product id replaces the game's only when it is non-empty.
                    if (!TextUtils.isEmpty(payBean.payFuse.productId)) {
                        chargeInfo.setProductId(payBean.payFuse.productId);
                    }
                    chargeInfo.setState(true);
                    // The media SDK gets the order id before braces are removed, so it sees the
                    // same id that goes into callBackInfo.
                    MediaSdk.getInstance().onOrder(activity, chargeInfo.getOrderId(), chargeInfo.getAmount());
                    MediaSdk.getInstance().checkNewOrderStatus(activity, chargeInfo.getOrderId(), chargeInfo.getAmount());
                    try {
                        String appid = MetaDataUtil.getRealAppid(activity);
                        if (!TextUtils.isEmpty(appid)) {
                            // With an appid, the callback info becomes appid||orderId. For appid
                            // 100 and order {A1} it is 100||{A1}; without an appid it is just
                            // {A1}. The replace below then turns the order id into A1.
                            chargeInfo.setCallBackInfo(appid + "||" + chargeInfo.getOrderId());

                        } else {
                            chargeInfo.setCallBackInfo(chargeInfo.getOrderId());
                        }
                        // 去掉订单号中的花括号
                        chargeInfo.setOrderId(chargeInfo.getOrderId().replace("{", "").replace("}", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Addiction status 1 shows a tip first. Timeout and confirm both lead to the
                    // same channel charge, so the tip delays payment but cannot cancel it.
                    if (payBean.addictionCfg != null && payBean.addictionCfg.status == 1) {
                        TipsDialog dialog = (TipsDialog) TipsDialog.show(activity, payBean.addictionCfg.message, "",
                                false, new TipsDialog.TipsListener() {
                                    @Override
                                    public void onTimeout() {
                                        K3Logger.d("order====" + chargeInfo.getCallBackInfo());
                                        channelCharge.charge(activity, chargeInfo,payBean.json);
                                    }

                                    @Override
                                    public void onConfirm() {
                                        K3Logger.d("order====" + chargeInfo.getCallBackInfo());
                                        channelCharge.charge(activity, chargeInfo,payBean.json);
                                    }
                                });
                        dialog.show();
                    } else {
                        K3Logger.d("order====" + chargeInfo.getCallBackInfo());
                        K3Logger.d("" + chargeInfo.getOrderId());
                        channelCharge.charge(activity, chargeInfo,payBean.json);
                    }
                } else {
                    chargeInfo.setState(false);
                    K3ToastUtils.showLong(activity, "获取订单号为空，请稍等再下单");
                    EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30301,
                            String.valueOf(chargeInfo.getAmount()));
                }
            } else {
                // Failure path: tracks the failure event and sets state to false before choosing
                // how to tell the player.
                EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30301,
                        String.valueOf(chargeInfo.getAmount()));
                chargeInfo.setState(false);

                if (resultInfo == null) {
                    K3ToastUtils.showLong(activity, "");
                } else {
                    // Code 4003 shows a tip dialog that only dismisses itself, then returns.
                    if (resultInfo.code == 4003) {
                        //tips dialog
                        final K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                        tipsDialog.setContent(resultInfo.msg);
                        tipsDialog.setButtonText("");
                        tipsDialog.setButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipsDialog.isShowing()) {
                                    tipsDialog.dismiss();
                                }
                            }
                        });

                        tipsDialog.show();
                        return;
                    }

                    // Code 5201 shows a tip whose button opens a new real-name dialog. That dialog
                    // is not tied to this order, so the game has to charge again afterwards.
                    if(resultInfo.code == 5201){//充值实名认证
                        final K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                        tipsDialog.setContent(resultInfo.msg);
                        tipsDialog.setButtonText("");
                        tipsDialog.setButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipsDialog.isShowing()) {
                                    tipsDialog.dismiss();
                                }
                                RealNameDialog dialog = new RealNameDialog(activity, GameCallbacks.getInstance().getGameCallBack());
                                dialog.show();
                            }
                        });

                        tipsDialog.show();

                        return;
                    }

                    // Other codes toast the server message, or only the numeric code when the
                    // message is empty.
                    if (!TextUtils.isEmpty(resultInfo.msg)) {
                        K3ToastUtils.showLong(activity, resultInfo.msg);
                    } else {
                        K3ToastUtils.showLong(activity, "" + resultInfo.code);
                    }
                }
            }
        }
    }
}
