/*
 * Adapts the game SDK's channel calls to MzGameCenterPlatform. initApplication reads the app id
 * and key from manifest metadata and starts the platform early only when a stored boolean flag is
 * set. init2 validates those values, starts the platform if that has not happened yet, and creates
 * the floating game bar. Login, real-name checks, logout, payment and exit are passed to listener
 * objects that receive this channel, and MeizuLoginListener writes the account, uid and session
 * back into its package-visible fields. getOrderExtParams must run before charge, because it fills
 * the order fields that charge copies into the MzBuyInfo along with the server-returned signature.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuChannel extends BaseChannel {

    private String appId;
    private String appKey;

    /**
     * userId and sessionId are package-visible so that MeizuLoginListener can set them on a
     * successful login; userId is then sent as uid in the order params and in the buy info.
     */
    String userId;
    String sessionId;
    int age;

    /**
     * Non-null only after a successful login; notifyLoginResult and checkAuthInfo both branch on
     * it.
     */
    MzAccountInfo accountInfo;

    /**
     * Records whether initApplication already called MzGameCenterPlatform.init, so that init2 does
     * not call it a second time.
     */
    private boolean sdkInitialized = false;

    private MzGameBarPlatform gameBarPlatform;

    /**
     * Order state shared by getOrderExtParams and charge. Buy count, user info, body and unit are
     * sent unchanged, while price, product, subject and pay type are overwritten for each order.
     */
    private String sign = "";
    private String signType = "MD5";
    private int buyCount = 1;
    private String cpUserInfo = "ok";
    private String totalPrice = "";
    private String productId = "";
    private String productSubject = "";
    private String productBody = "xxx";
    private String productUnit = "xxx";
    private String perPrice = "";
    private int payType;
    /**
     * Replaced with the current time by getOrderExtParams before any order is sent.
     */
    private long createTime = 1385452122L;


    /**
     * 获取SDK版本号 格式：x.y.z
     */
    @Override
    public String getChannelVersion() {
        return "7.14.17";
    }

    /**
     * 渠道名
     */
    @Override
    public String getChannelName() {
        return "mz";
    }


    @Override
    public void initApplication(Application application) {
        // Concatenating with an empty string turns the metadata id into text; init2 rejects the
        // text "0" as an unset id.
        appId = "" + MetaDataUtil.getAppId(application);
        appKey = MetaDataUtil.getAppkey(application);
        // The platform is started here only when the stored boolean flag from shared preferences
        // is true; otherwise init2 starts it later with the activity.
        if (K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree")) {
            sdkInitialized = true;
            MzGameCenterPlatform.init(application, appId, appKey);
        }

    }


    /**
     * SDK初始化
     *
     */
    @Override
    public void init2(Activity activity, KKKGameInitInfo aKKKGameInitInfo, IFuseResponse fuseResponse) {
        super.init2(activity, aKKKGameInitInfo, fuseResponse);

        K3Logger.d("mz init. appid=" + appId + ", appkey=" + appKey);
        // Fails init with -1 when the key is empty or the id is "0", and returns before the game
        // bar is created, so the lifecycle methods below find gameBarPlatform null and do nothing.
        if (TextUtils.isEmpty(appKey) || TextUtils.equals("0", appId)) {
            K3Logger.d("mz init -> fail. 参数错误");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1, "初始化失败，参数错误");
            }
            return;
        }

        if (!sdkInitialized) {
            MzGameCenterPlatform.init(activity, appId, appKey);
        }
        K3Logger.d("mz init -> success");

        // Created only after the platform init path; the activity lifecycle methods of this
        // channel forward create, resume, pause and destroy to it.
        gameBarPlatform = new MzGameBarPlatform(activity, 4);
        gameBarPlatform.onActivityCreate();

        if (this.fuseResponse != null) {
            this.fuseResponse.onInit(0, "初始化成功");
        }
    }


    /**
     * SDK登录抽象方法
     */
    @Override
    public void login2(Activity activity, LoginInfo aLoginInfo) {
        // The stored activity is used later by checkAuthInfo and requestRealNameAuth.
        this.activity = activity;

        K3Logger.d("mz login");
        // On success, MeizuLoginListener stores the account and calls checkAuthInfo rather than
        // reporting login directly.
        MzGameCenterPlatform.login(activity, new MeizuLoginListener(this));
    }


    /**
     * With an account, sends code 0 and a ChannelLoginResult built from uid, session_id and age;
     * without one, sends -1. A JSONException is only printed, so no login callback fires in that
     * case.
     */
    void notifyLoginResult() {
        if (this.accountInfo != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", userId);
                json.put("session_id", sessionId);
                json.put("age", age);

                K3Logger.d("hasCheck=true;11111");

                ChannelLoginResult channelLoginResult = new ChannelLoginResult(json);
                channelLoginResult.userId = userId;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            K3Logger.d("登录失败 MzAccountInfo = null");
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1, "渠道登录失败", null, null);
            }
        }
    }


    /**
     * Does nothing while no account is stored, so it only has an effect after a successful login.
     */
    final void checkAuthInfo() {
        if (this.accountInfo != null) {
            MzGameCenterPlatform.getMzAuthInfo(this.activity, this.appId, this.accountInfo, new MeizuAuthInfoCallback(this));
        }
    }

    void requestRealNameAuth() {
        MzGameCenterPlatform.authenticateID(activity, new MeizuAuthenticateCallback(this));
    }

    /**
     * 切换账号
     */
    @Override
    public void reLogin(Activity activity) {
        this.activity = activity;

        K3Logger.d("mz relogin");
        // Switching accounts goes through the platform logout; its result is handled by
        // MeizuLoginCallback.
        MzGameCenterPlatform.logout(activity, new MeizuLoginCallback(this));
    }

    /**
     * 获取充值所需参数
     *
     */
    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo) {

        // An empty product id is replaced with "1" on the charge info object itself, so the caller
        // sees the change too.
        if (TextUtils.isEmpty(chargeInfo.getProductId())) {
            chargeInfo.setProductId("1");
        }
        // Clears the signature from an earlier order. charge fills it again from the server
        // response; if the response lacks these keys, they stay null.
        this.sign = null;
        this.signType = null;

        try {
            // Total and per-unit price are the same value, the amount divided by 100, because
            // buyCount is always 1.
            totalPrice = chargeInfo.getAmount() / 100 + "";
            productId = chargeInfo.getProductId();
            perPrice = chargeInfo.getAmount() / 100 + "";

            // An amount of at least 1 uses payType 0 with a purchase subject taken from the
            // description, or from amount/100 times rate plus the product name. A smaller amount
            // uses payType 1 with a recharge subject.
            if (chargeInfo.getAmount() >= 1) {
                payType = 0;
                if (!TextUtils.isEmpty(chargeInfo.getDes())) {
                    productSubject = "购买" + chargeInfo.getDes();
                } else {
                    productSubject = "购买" + chargeInfo.getAmount() / 100 * chargeInfo.getRate() +
                            chargeInfo.getProductName();
                }
            } else {
                payType = 1;
                productSubject = "充值" + chargeInfo.getProductName();
            }

            JSONObject json = new JSONObject();

            // charge reuses this createTime, so the buy info carries the same timestamp as the
            // order params.
            createTime = System.currentTimeMillis();
            json.put("app_id", appId);
            json.put("buy_amount", buyCount + "");
            json.put("create_time", createTime + "");
            json.put("pay_type", payType + "");
            json.put("product_body", productBody);
            json.put("product_id", productId);
            json.put("product_subject", productSubject);
            json.put("product_per_price", perPrice);
            json.put("product_unit", productUnit);
            // Before any login, userId is null, and org.json's put with a null value removes the
            // key instead of storing it.
            json.put("uid", userId);
            json.put("user_info", cpUserInfo);
            json.put("total_price", totalPrice);

            return new OrderExtParams(json);

        } catch (JSONException e) {
            e.printStackTrace();
            // Callers receive null when building the JSON fails.
            return null;
        }

    }


    /**
     * 充值接口抽象方法
     */
    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject json) {
        this.activity = activity;

        K3Logger.d("mz charge");
        String orderId = chargeInfo.getOrderId();
        try {
            // Only a response carrying ext_channel_resp marks the order and supplies sign and
            // sign_type; otherwise those keep what getOrderExtParams left.
            if (json.has("ext_channel_resp")) {
                chargeInfo.setState(true);

                JSONObject jsonCP = json.getJSONObject("ext_channel_resp");

                if (jsonCP.has("sign")) {
                    sign = jsonCP.getString("sign");
                }

                if (jsonCP.has("sign_type")) {
                    signType = jsonCP.getString("sign_type");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Except orderId, every field comes from what getOrderExtParams stored, plus the signature
        // parsed above.
        MzBuyInfo mzBuyInfo = new MzBuyInfo()
                .setBuyCount(buyCount)
                .setCpUserInfo(cpUserInfo)
                .setOrderAmount(totalPrice)
                .setOrderId(orderId)
                .setPerPrice(perPrice)
                .setProductBody(productBody)
                .setProductId(productId)
                .setProductSubject(productSubject)
                .setProductUnit(productUnit)
                .setSign(sign)
                .setSignType(signType)
                .setCreateTime(createTime)
                .setAppid(appId)
                .setUserUid(userId)
                .setPayType(payType);

        MzGameCenterPlatform.payOnline(this.activity, mzBuyInfo.toBundle(), new MeizuPayCallback(this));
    }


    /**
     * 角色创建时提交接口
     */
    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        // All three role events send the same role snapshot through submitRoleInfo.
        submitRoleInfo(activity, kkkGameRoleInfo);
    }


    /**
     * 角色升级时提交接口
     */
    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        submitRoleInfo(activity, kkkGameRoleInfo);
    }


    /**
     * 进入游戏时提交接口
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        submitRoleInfo(activity, kkkGameRoleInfo);
    }

    private void submitRoleInfo(final Activity activity, KKKGameRoleData kkkGameRoleInfo) {

        try {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(kkkGameRoleInfo.getRoleId());
            gameRoleInfo.setRoleName(kkkGameRoleInfo.getRoleName());
            gameRoleInfo.setRoleZone(kkkGameRoleInfo.getServerId());
            // Level and VIP level arrive as strings. A non-numeric value throws
            // NumberFormatException, which is caught and printed along with ParamsException, so
            // the role info is not submitted.
            gameRoleInfo.setRoleLevel(Integer.parseInt(kkkGameRoleInfo.getRoleLevel()));
            gameRoleInfo.setRoleVip(Integer.parseInt(kkkGameRoleInfo.getVipLevel()));
            MzGameCenterPlatform.submitRoleInfo(activity, gameRoleInfo.toBundle());
        } catch (ParamsException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示退出对话框抽象方法
     */
    @Override
    public boolean hasExitView2() {
        // Always true, so exit is handled through showExitView2 and the platform's exit dialog.
        return true;
    }


    /**
     * 退出接口抽象方法
     */
    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;

        MzGameCenterPlatform.exitSDK(activity, new MeizuExitCallback(this));

        return true;

    }

    /**
     * activity onResume 抽象生命周期
     */
    @Override
    public void onResume2(Activity activity) {
        // The null checks cover init2 having failed or not yet run, when no game bar exists.
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityResume();
        }
    }

    /**
     * activity onPause 抽象生命周期
     */
    @Override
    public void onPause2(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityPause();
        }
    }

    /**
     * activity onDestroy 抽象生命周期
     */
    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;

        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityDestroy();
        }
    }
}
