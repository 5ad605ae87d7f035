/*
 * Adapts the YSDK login, payment, role reporting and anti-addiction services to the BaseChannel
 * contract used by the game. attach reads the platform channel id, then init2 parses six meta-data
 * values, starts YSDK and loads the privacy URLs that login2 later hands to the YSDK login UI. A
 * successful login records openId and loginType and passes a verification JSON to
 * fuseResponse.onLogin; charge compares openId with the live YSDK record before it routes a
 * payment either to the H5 helper or, through a cached-order check, to rechargeWithYsdk.
 * Anti-addiction results share the stored activity and the antiAddictDialogShowing flag, so only
 * one prompt is open at a time.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.draritro.gamesdk.channel.util.H5PayHelper;
import cn.draritro.gamesdk.channel.util.YsdkUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯ysdk渠道 v2.2.0
 */
public class YsdkChannel extends BaseChannel {

    //渠道信息
    private int platformChannelId;    //渠道Id
    /**
     * Package-private, so other classes in this package can read it; taken from the first
     * meta-data value and sent as "appid" in the login verification JSON.
     */
    String appId;
    private String qqAppKey;
    private String wxAppKey;
    /**
     * Passed as the first argument to YSDKApi.recharge and as "zoneid" in the order extension
     * parameters.
     */
    String zoneId;            //充值的区服ID
    /**
     * Becomes "test" when the sixth meta-data value is exactly "1", and "online" otherwise; it is
     * sent as "type" in the login and order JSON.
     */
    String environment;    //支付的测试、正式环境的标记
    //隐私、服务协议url
    private String privacyAgreementUrl;  //服务协议
    /**
     * The four privacy URLs stay null if init2 cannot read them; optString turns a missing key
     * into an empty string instead.
     */
    private String privacyPolicyUrl;  //隐私协议
    private String shareUrl;   //第三方共享
    private String personalInfoUrl;   //个人信息
    //ysdk登录信息
    private String openId;  //当前登录用户的openId，用于校验账号是否被切换
    /**
     * Set only when a login succeeds with platform 1 ("qq") or 2 ("wx"); any other platform leaves
     * the earlier value in place.
     */
    String loginType;   //qq或wx
    //数据
    protected int rate;    //游戏汇率
    //防沉迷弹窗
    K3TipsDialog antiAddictDialog;
    /**
     * Guards against stacking anti-addiction prompts: it is set when a dialog or popup opens and
     * cleared by that prompt's close handling.
     */
    boolean antiAddictDialogShowing = false;

    /**
     * Reads the channel id here so that getChannelName already works before init2 runs.
     */
    @Override
    public void attach(Application application, Context context) {
        //读取平台渠道Id
        platformChannelId = MetaDataUtil.getPlatformChannelId(context);
    }

    @Override
    public String getChannelVersion() {
        return "2.2.0";
    }


    @Override
    public String getChannelName() {
        // Id 33 maps to "qq3k", 86 to "chmsdk", and any other id to null; charge uses this name in
        // its preference key, so an unknown id produces the key "commonsdk_notify_url_null".
        if (platformChannelId == 33) {
            return "qq3k";
        } else if (platformChannelId == 86) {
            return "chmsdk";
        } else {
            return null;
        }
    }


    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo, IFuseResponse fuseResponse) {
        super.init2(activity, kkkGameInitInfo, fuseResponse);

        // Expected order: 0 app id, 1 QQ key, 3 WeChat key, 4 zone id, 5 environment flag.
        String[] ysdkParams = MetaDataUtil.getYsdkParams(activity);
        //验证初始化所必须的参数数量
        if (ysdkParams.length != 6) {
            // With the wrong count the failure is reported as -1 and the method returns before
            // YSDK starts, so none of the channel fields are set.
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1l, "初始化失败，参数错误");
            }
            return;
        }
        //初始化参数
        appId = ysdkParams[0];
        qqAppKey = ysdkParams[1];
        wxAppKey = ysdkParams[3];
        zoneId = ysdkParams[4];
        environment = TextUtils.equals(ysdkParams[5], "1") ? "test" : "online";

        // Only the starting value; charge overwrites it with each order's own rate.
        rate = kkkGameInitInfo.getRate();
        K3Logger.d(K3LogMode.INIT, "ysdk init. 游戏汇率：" + rate + " 配置参数：appId=" + appId
                + ", zoneId=" + zoneId + ", type=" + environment);

        //初始化ysdk
        initYsdk(activity);

        //读取各隐私政策链接
        try {
            // A missing or malformed preference entry ends in the catch block, which leaves every
            // privacy URL null while init still reports success.
            String json = K3FileHelper.getStringFromSp(activity, "before_init_priavcy_urls", "urls", null);
            JSONObject jsonObject = new JSONObject(json);

            privacyAgreementUrl = jsonObject.optString("xieyi_url");
            privacyPolicyUrl = jsonObject.optString("yinsi_url");
            shareUrl = jsonObject.optString("share_url");
            personalInfoUrl = jsonObject.optString("person_url");

            K3Logger.d(K3LogMode.INIT, "ysdk init. mXieyiUrl=" + privacyAgreementUrl);
            K3Logger.d(K3LogMode.INIT, "ysdk init. mYinsiUrl=" + privacyPolicyUrl);
            K3Logger.d(K3LogMode.INIT, "ysdk init. mShareUrl=" + shareUrl);
            K3Logger.d(K3LogMode.INIT, "ysdk init. mPersonUrl=" + personalInfoUrl);
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.INIT, "ysdk init. 读取各隐私政策链接失败");
        }

        // Success is reported whether or not the privacy URLs could be read.
        if (this.fuseResponse != null) {
            this.fuseResponse.onInit(0L, "初始化成功");
        }
    }


    /**
     * 初始化ysdk
     */
    private void initYsdk(Activity activity) {
        //设置启动的activity
        YSDKApi.setMainActivity(activity.getClass().getName());

        //sdk初始化
        YSDKApi.init();

        //设置bugly崩溃上报的额外信息
        YSDKApi.setBuglyListener(new BuglyListener() {
            // Returning null attaches no binary extra data to crash reports.
            @Override
            public byte[] OnCrashExtDataNotify() {
                return null;
            }

            @Override
            public String OnCrashExtMessageNotify() {
                Log.d("K3Log", "OnCrashExtMessageNotify called");
                final String timeStr = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
                // Only this text message is added to each crash report; it carries the time of the
                // crash.
                return "new Upload extra crashing message for bugly on " + timeStr;
            }
        });

        //关闭防沉迷注册窗的回调处理
        YSDKApi.setAntiRegisterWindowCloseListener(new YsdkAntiRegisterCloseListener(this));

        //开启防沉迷的 log
        YSDKApi.setAntiAddictLogEnable(true);
        //设置截屏函数
        YSDKApi.setScreenCapturer(new YsdkScreenCapturer(this, activity));

        //设置分享的结果回调
        IShareApi shareApi = ShareApi.getInstance();
        // The share callback is registered only when ShareApi returns an instance.
        if (shareApi != null) {
            shareApi.regShareCallBack(new YsdkShareCallback(this));
        }
    }


    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        // Stored because the anti-addiction dialogs, getOrderExtParams and getActivity all use
        // this activity later.
        this.activity = activity;

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "ysdk login " + activity.getClass().getName());

        // Keys are the agreement titles shown in the login UI and values are the URLs read in
        // init2; a value is null when init2 could not load it.
        Map<String, String> privacyInfo = new HashMap<>();
        privacyInfo.put("《服务协议》", privacyAgreementUrl);
        privacyInfo.put("《隐私协议》", privacyPolicyUrl);
        privacyInfo.put("《个人信息收集清单》", personalInfoUrl);
        privacyInfo.put("《第三方共享信息清单》", shareUrl);
        //调用ysdk登录接口
        YSDKApi.loginWithUi(new YsdkLoginConfig.Builder()
                        .configPhoneLoginPlatform(false).configCouponViewShownInActivityClassName(activity.getClass().getName()) //优惠券展示的activity类名称
                        .configYsdkAutoLogin(true) //自动登录
                        .configPrivacyInfo(privacyInfo) //隐私协议链接
                        .configSkipYsdkAntiAddiction(false) //是否跳过ysdk防沉迷
                        .configYsdkAntiAddictionDialog(false)
                        .create(),
                new YsdkLoginCallback(this));
    }

    /**
     * Package-private entry point for a YSDK login result: ret 0 records the user and forwards to
     * the game, while any other ret logs out and notifies the game.
     */
    void onLoginSuccess(final UserLoginRet userLoginRet) {
        //捕获用户信息
        YSDKApi.getLoginRecord(userLoginRet);

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "userLoginSuc. flag=" + userLoginRet.flag + " platform=" + userLoginRet.platform);
        switch (userLoginRet.ret) {
            case 0://登录成功
                // appKey stays empty for a platform other than 1 or 2, and in that case the JSON
                // carries an empty "appkey".
                String appKey = "";
                //保存获取的用户信息
                if (userLoginRet.platform == 1) {
                    loginType = "qq";
                    appKey = qqAppKey;
                } else if (userLoginRet.platform == 2) {
                    loginType = "wx";
                    appKey = wxAppKey;
                }
                // This openId is what verifyUser compares with the live YSDK record before every
                // payment.
                openId = userLoginRet.open_id;

                K3Logger.d(K3LogMode.LOGIN_REGISTER, loginType + "登录成功，请求融合登录验证，回调游戏");

                //请求融合登录验证， 并回调游戏
                final JSONObject b = new JSONObject();
                // A JSONException would leave b only partly filled, and it is still sent on to the
                // game.
                try {
                    b.put("appid", appId);
                    b.put("openid", userLoginRet.open_id);
                    b.put("openkey", userLoginRet.getAccessToken());
                    b.put("pf", userLoginRet.pf);
                    b.put("pfkey", userLoginRet.pf_key);
                    b.put("platform_api_version", 3);
                    b.put("type", environment);  //META-INFO中配置的参数
                    b.put("login_type", loginType);
                    b.put("appkey", appKey);
                    // Reads the pay token from a fresh login record rather than from userLoginRet.
                    b.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same JSON is sent both as the login payload and to YsdkFuseLoginResponse,
                // together with the raw login result.
                ChannelLoginResult channelLoginResult = new ChannelLoginResult(b);
                channelLoginResult.userId = userLoginRet.open_id;
                channelLoginResult.userName = userLoginRet.open_id;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0l, "渠道登录成功", channelLoginResult, new YsdkFuseLoginResponse(this, userLoginRet, b));
                }
                //通知防沉迷游戏开始
                YSDKApi.setAntiAddictGameStart();
                break;
            default:
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "UserLogin error!!!");
                // Logs out with notify set to true, so the game receives onLogout.
                logout(true);
                break;
        }
    }


    /**
     * Exceptions from the YSDK calls are caught, so openId is cleared every time; with notify
     * false the game is not told.
     */
    void logout(boolean notify) {
        try {
            YSDKApi.logout();
            YSDKApi.setAntiAddictGameEnd();
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.e("userLogout exception. " + e.getMessage());
        }

        // Clearing openId makes verifyUser fail until the next successful login.
        openId = null;

        if (notify && fuseResponse != null) {
            fuseResponse.onLogout(0l, "切换账号");
        }
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("ysdk reLogin");
        // Only logs out and tells the game; no new login is started here.
        logout(true);
    }


    /**
     * 检查账号是否被切换
     */
    private boolean verifyUser() {
        //检测登录信息
        if (YSDKApi.getLoginRecord() == null) {
            // Each failed precondition logs out with notify and returns false.
            logout(true);
            K3Logger.d(K3LogMode.PAY, "userVerify -> getLoginRecord() is null");
            return false;
        }
        if (TextUtils.isEmpty(YSDKApi.getLoginRecord().open_id)) {
            logout(true);
            K3Logger.d(K3LogMode.PAY, "userVerify -> getLoginRecord().open_id is empty");
            return false;
        }

        //检测本地用户信息
        if (TextUtils.isEmpty(openId)) {
            logout(true);
            K3Logger.d(K3LogMode.PAY, "userVerify -> mOpenId is empty");
            return false;
        }

        //检查是否切换账号
        return TextUtils.equals(openId, YSDKApi.getLoginRecord().open_id);
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo orderInfo) {
        try {
            JSONObject extJson = new JSONObject();

            // The app id comes from meta-data through the activity stored at login, not from the
            // activity parameter.
            extJson.put("appid", "" + MetaDataUtil.getAppId(this.activity));
            extJson.put("openkey", YSDKApi.getLoginRecord().getAccessToken());
            extJson.put("openid", YSDKApi.getLoginRecord().open_id);
            extJson.put("pf", YSDKApi.getLoginRecord().pf);
            extJson.put("type", environment);      //META-INFO中配置的参数
            // Integer division drops the fraction of a yuan first; for example 650 fen at rate 10
            // gives 6 × 10 = 60.
            extJson.put("saveNum", "" + (orderInfo.getAmount() / 100) * orderInfo.getRate());                        //充值的游戏币数量
            extJson.put("zoneid", zoneId);
            extJson.put("pfkey", YSDKApi.getLoginRecord().pf_key);
            // Only a QQ login sends the pay token; every other value of loginType is labelled
            // "wx".
            if ("qq".equals(loginType)) {
                extJson.put("login_type", "qq");
                extJson.put("pay_token", YSDKApi.getLoginRecord().getPayToken());
            } else {
                extJson.put("login_type", "wx");
            }
            extJson.put("sdk_type", "ysdk");

            OrderExtParams extParams = new OrderExtParams(extJson);
            return extParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void charge(final Activity activity, final KKKGameChargeInfo orderInfo, final JSONObject extras) {
        //检查账号是否被切换
        if (!verifyUser()) {
            // A failed account check ends the payment and logs out.
            logout(true);
            return;
        }

        boolean isKkkPay = false;   //是否通过kkk代理充值
        int payChannelId = 0;
        try {
            // charge_type 1 selects H5 payment; because isKkkPay is set before pay_channel_id is
            // read, a missing id leaves H5 payment on with channel id 0.
            if (K3JSONObjectCategoryKt.hasJsonKey(extras, "channel")) {
                JSONObject channelConfig = extras.getJSONObject("channel");
                if (channelConfig.getInt("charge_type") == 1) {
                    isKkkPay = true;
                    payChannelId = channelConfig.getInt("pay_channel_id");
                    int charge_type = channelConfig.getInt("charge_type");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the rate from init with this order's rate before either payment path runs.
        rate = orderInfo.getRate();

        if (isKkkPay) {
            K3Logger.d(K3LogMode.PAY, "is kkk Pay = true");
            //走kkk H5支付
            H5PayHelper.launchPay(activity, orderInfo, payChannelId);
            return;
        }

        //保存notifyUrl
        String notifyUrl = orderInfo.getChannelNotifyUrl().replace("http://", "https://");
        K3FileHelper.setStringToSp(activity, "commonsdk_notify_url_" + getChannelName(),
                "notify_url", notifyUrl);

        //检查本地是否有缓存的购买订单
        YsdkUtils.checkCachedOrders(activity, new YsdkCachedOrdersResponse(this, activity, orderInfo));
    }

    /**
     * 使用腾讯支付进行充值
     *
     * @param partAmount 额外支付金额，单位：分（余额不足抵扣订单金额时需单独支付的差额），不大于0时按订单金额充值
     */
    void rechargeWithYsdk(final Activity activity, final KKKGameChargeInfo orderInfo, int partAmount) {
        // The coin count uses partAmount when it is above 0 and the order amount otherwise; for
        // example partAmount 250 at rate 10 gives 2 × 10 = 20, and partAmount 0 with an amount of
        // 600 gives 60.
        Log.d("K3Log", "发起腾讯支付...");
        // The drawable named pay_icon is encoded as a full-quality PNG and passed to YSDK as the
        // payment icon.
        Bitmap appRes = BitmapFactory.decodeResource(
                activity.getResources(),
                activity.getResources().getIdentifier
                        ("pay_icon", "drawable", activity.getPackageName()));
        byte[] appResData = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        appRes.compress(Bitmap.CompressFormat.PNG, 100, baos);
        appResData = baos.toByteArray();
        if (appResData != null) {
            Log.d("K3Log", "图片appResData != null");
        } else {
            Log.d("K3Log", "图片appResData == null");
        }
        //充值的游戏币数量 = 金额(元) * 汇率
        int saveNum = partAmount > 0 ?
                (partAmount / 100) * orderInfo.getRate() : (orderInfo.getAmount() / 100) * orderInfo.getRate();
        // Joins the callback info, open id and full order amount with "||"; it carries the full
        // amount even when only partAmount is charged.
        String ysdkExtInfo = orderInfo.getCallBackInfo() + "||" + YSDKApi.getLoginRecord().open_id + "||" + orderInfo.getAmount();

        K3Logger.d(K3LogMode.PAY, "Amount订单金额:["+orderInfo.getAmount()+"], Rate汇率:["+rate+"], partAmount额外支付:["+partAmount+"], zoneId区服ID:["+zoneId+"], saveValue充值游戏币数量:["+saveNum+"]. ysdkExtInfo扩展参数:["+ysdkExtInfo+"].");

        final String orderNo = orderInfo.getOrderId();

        final int ysdkAmount = orderInfo.getAmount();

        final int finalSaveNum = saveNum;
        // The listener receives the coin count, the order number and the full amount to handle the
        // payment result.
        YSDKApi.recharge(zoneId, saveNum + "", false, appResData, ysdkExtInfo, new YsdkPayListener(this, activity, finalSaveNum, orderNo, ysdkAmount));
    }


    @Override
    public boolean showPersonView(Activity activity) {
        // Stores the activity and returns false, so the channel shows no personal view.
        this.activity = activity;
        return false;
    }


    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kKKGameRoleData) {
        // Role login and role creation both report through reportRoleInfo.
        reportRoleInfo(kKKGameRoleData);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kKKGameRoleData) {
        reportRoleInfo(kKKGameRoleData);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kKKGameRoleData) {
        // A missing level-change time is filled with the current Unix time in seconds; for example
        // 12345678 ms becomes "12345".
        if (TextUtils.isEmpty(kKKGameRoleData.getRoleLevelMTime())) {
            kKKGameRoleData.setRoleLevelMTime((System.currentTimeMillis() / 1000) + "");
        }
        reportRoleInfo(kKKGameRoleData);
    }

    /**
     * 上报角色信息（创建角色时间、等级、等级提升时间）
     */
    private void reportRoleInfo(KKKGameRoleData kKKGameRoleData) {
        try {
            // A creation time or level that will not parse skips the whole report; an empty
            // level-change time is sent as 0.
            long createRole = Long.parseLong(kKKGameRoleData.getRoleCTime());
            long level = Long.parseLong(kKKGameRoleData.getRoleLevel());
            long levelMTime = 0;
            if (!TextUtils.isEmpty(kKKGameRoleData.getRoleLevelMTime())) {
                levelMTime = Long.parseLong(kKKGameRoleData.getRoleLevelMTime());
            }
            YSDKApi.reportGameRoleInfo(kKKGameRoleData.getServerId(),
                    kKKGameRoleData.getServerName(),
                    kKKGameRoleData.getRoleId(),
                    kKKGameRoleData.getRoleName(),
                    createRole,
                    level,
                    levelMTime,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean hasExitView2() {
        // The channel has no exit view of its own.
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        return false;
    }

    @Override
    public boolean openForumPageEnable(Activity activity) {
        return true;
    }

    @Override
    public void openForumPage(Activity activity) {
        K3Logger.d("openForumPage");
        // Opens the forum through the immersive icon feature "bbs".
        ImmersiveIconApi.getInstance().performFeature("bbs");
    }

    @Override
    public void onActivityResult2(Activity activity, int i, int i1, Intent intent) {
        // Passes every activity result to YSDK unchanged.
        YSDKApi.onActivityResult(i, i1, intent);
    }

    /**
     * 防沉迷信息回调处理
     */
    public void handleAntiAddictResult(final AntiAddictRet ret) {
        // Copied into a final local so the click handlers can read it after this method returns.
        final int modal = ret.modal;
        // Type 1 shows a tip dialog, type 2 a dialog that can force logout, and type 3 a web
        // popup; any other type is ignored.
        switch (ret.type) {
            case 1: // 弹窗提示
                // Type 1 returns early while another prompt is open, and
                // YsdkAntiAddictDialogCloseListener closes it.
                if (antiAddictDialogShowing) {
                    return;
                }
                antiAddictDialogShowing = true;
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "防沉迷回调处理，弹窗提示");
                antiAddictDialog = new K3TipsDialog(activity);
                antiAddictDialog.setCancelable(false);
                antiAddictDialog.setCanceledOnTouchOutside(false);
                antiAddictDialog.setTitle(ret.title);
                antiAddictDialog.setContent(ret.content);
                antiAddictDialog.setButtonText("知道了");
                antiAddictDialog.setButtonListener(new YsdkAntiAddictDialogCloseListener(this));
                antiAddictDialog.show();
                // The execution time is reported to YSDK once the prompt is shown.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            case 2:    // 弹窗，强制时下线
                if (!antiAddictDialogShowing) {
                    antiAddictDialogShowing = true;
                    antiAddictDialog = new K3TipsDialog(activity);
                    antiAddictDialog.setCancelable(false);
                    antiAddictDialog.setCanceledOnTouchOutside(false);
                    antiAddictDialog.setTitle(ret.title);
                    antiAddictDialog.setContent(ret.content);
                    antiAddictDialog.setButtonText("知道了");
                    antiAddictDialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (antiAddictDialog != null) {
                                antiAddictDialog.dismiss();
                            }
                            // Only modal 1 forces logout with notify; any other modal just closes
                            // the dialog.
                            if (modal == 1) {
                                logout(true);
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "防沉迷回调处理，强制下线，切换账号");
                            }
                            // Clearing the flag after the click lets the next anti-addiction
                            // prompt appear.
                            antiAddictDialogShowing = false;
                        }
                    });
                    antiAddictDialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:        // 网页弹窗
                if (!antiAddictDialogShowing) {
                    antiAddictDialogShowing = true;
                    // The layout and view ids are looked up by name at runtime through K3ResUtils.
                    View view = View.inflate(activity, K3ResUtils.getViewId(activity, "kkk_fuse_pop_window_web_layout", "layout"), null);
                    WebView webView = (WebView) view.findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_pop_window_webview", "id"));
                    Button button = (Button) view.findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_pop_window_close", "id"));
                    WebSettings webSettings = webView.getSettings();
                    // JavaScript is enabled for the page, and password saving is turned off.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSavePassword(false);
                    //设置WebViewClient类
                    webView.setWebViewClient(new WebViewClient());

                    // Loads the page URL that YSDK supplied in the result.
                    webView.loadUrl(ret.url);

                    // The popup has a fixed size of 1000 by 1000 pixels.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);

                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    // The listener receives the modal value and the popup so it can close the
                    // popup and, depending on modal, log out.
                    button.setOnClickListener(new YsdkAntiAddictPopupClickListener(this, modal, popupWindow));

                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Static accessor that lets the helper classes in this package reach the activity stored on
     * the channel.
     */
    static Activity getActivity(YsdkChannel channel) {
        return channel.activity;
    }
}
