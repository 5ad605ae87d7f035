/*
 * Adapts the SGAPI channel SDK to the BaseChannel contract. init2 sets the screen orientation and
 * starts the SDK with the shared sdkCallback, which turns each SDK result (init, login, logout,
 * pay, exit) into a call on fuseResponse; every such call is null-checked first. Login, relogin
 * and charge record the current activity. The role hooks submit SGUserExtraData built by
 * buildExtraData, which also remembers the last role so reportExit can resend it when the SDK
 * signals exit. Lifecycle and activity-result hooks forward straight to the SGAPI singleton, and
 * initApplication hooks instance-state saving for the recorded activity's class.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.shiguang.game.sdk.SGPayParams;
import com.shiguang.game.sdk.SGSDKCallBack;
import com.shiguang.game.sdk.SGUserExtraData;
import com.shiguang.game.sdk.verify.SGToken;
import com.shiguang.mobile.SGAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public methods only start an SDK action and return; outcomes come back later through
 * sdkCallback, so the fuse layer learns results only from fuseResponse calls made there.
 */
public class ShiguangChannel extends BaseChannel {

    //回调
    SGSDKCallBack sdkCallback = new SGSDKCallBack() {

        //初始化: 0 为成功，其他为失败
        @Override
        public void onInitResult(int resultCode) {
            // Only code 0 counts as success; any other code, positive or negative, is reported as
            // -1.
            if (resultCode == 0) {
                // 初始化成功
                K3Logger.d(K3LogMode.INIT, "shiguang init -> success");
                if (fuseResponse != null)
                    fuseResponse.onInit(0L, "初始化成功");
            } else {
                // 初始化失败
                K3Logger.d(K3LogMode.INIT, "shiguang init -> fail" + ". resultCode=" + resultCode);
                if (fuseResponse != null)
                    fuseResponse.onInit(-1L, "初始化失败");
            }
        }

        //登录/切换账号: SGToken
        @Override
        public void onLoginResult(SGToken sgToken) {
            // A null token and a token whose isSuc is false are handled the same way, reporting -1
            // with no login result.
            if (sgToken != null && sgToken.isSuc()) {
                // 登录成功
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "shiguang login -> success");
                // The channel user id and token are wrapped as JSON under user_id and token; if a
                // put throws, the exception is only printed and the partly filled object is still
                // passed on.
                JSONObject channelLoginResultData = new JSONObject();
                try {
                    channelLoginResultData.put("user_id", sgToken.getUserID());
                    channelLoginResultData.put("token", sgToken.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fuseResponse != null) {
                    ChannelLoginResult channelLoginResult = new ChannelLoginResult(channelLoginResultData);
                    fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);
                }
            } else {
                // 登录失败
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "shiguang login -> fail");
                if (fuseResponse != null)
                    fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
            }
        }

        //登出，通知游戏账号已登出
        @Override
        public void onLogoutResult(int resultCode) {
            // Any logout code, success or not, is reported as a logout with code 0; reLogin
            // reaches the fuse layer through this path.
            K3Logger.d("shiguang onLogoutResult" + ". resultCode=" + resultCode);
            if (fuseResponse != null)
                fuseResponse.onLogout(0L, "账号登出");
        }

        // Permission results are ignored, so nothing reaches the fuse layer.
        @Override
        public void onPermissionsResult(int requestCode) {

        }

        //支付 状态码：-62,支付成功；-61,支付失败
        @Override
        public void onPayResult(int resultCode) {
            // Codes other than -62 and -61 match neither branch and produce no onPayFinish call; a
            // failure is reported as -2, not -1.
            if (resultCode == -62) {
                //支付成功
                K3Logger.d(K3LogMode.PAY, "shiguang charge -> success");
                if (fuseResponse != null)
                    fuseResponse.onPayFinish(0L, null);
            } else if (resultCode == -61) {
                //支付失败
                K3Logger.d(K3LogMode.PAY, "shiguang charge -> fail");
                if (fuseResponse != null)
                    fuseResponse.onPayFinish(-2L, null);
            }
        }

        // A cancelled login sends no onLogin callback, so the caller receives neither success nor
        // failure.
        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onExit() {
            K3Logger.d(K3LogMode.PAY, "shiguang onExit");
            // Exit data is submitted before onExit is passed on, so the last role is reported
            // while the recorded activity is still available.
            reportExit();
            if (fuseResponse != null)
                fuseResponse.onExit(0L, "游戏退出");
        }

    };

    //最近一次上报的角色数据
    KKKGameRoleData roleData = null;

    /**
     * Only instance-state saving is hooked here; other lifecycle events reach the SDK through the
     * onXxx2 methods below.
     */
    @Override
    public void initApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // While no activity has been recorded, nothing is forwarded to the SDK.
                if (ShiguangChannel.this.activity == null || activity == null)
                    return;
                // Matching is by class name, not by instance, so a recreated instance of the same
                // activity class, for example after a rotation, still saves the SDK state.
                if (TextUtils.equals(ShiguangChannel.this.activity.getClass().getName(), activity.getClass().getName())) {
                    SGAPI.getInstance().onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public String getChannelVersion() {
        // Version string reported for this adapter; it is a constant, not read from the SDK.
        return "2.5.5_2";
    }

    @Override
    public String getChannelName() {
        return "shiguang";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo, IFuseResponse fuseResponse) {
        super.init2(activity, kkkGameInitInfo, fuseResponse);

        K3Logger.d(K3LogMode.INIT, "shiguang init" + ". isLandScape=" + kkkGameInitInfo.isLandScape());

        // Orientation is set on the SDK before initSDK is called.
        if (kkkGameInitInfo.isLandScape()) {
            //横屏
            SGAPI.getInstance().setScreenOrientation(0);
        } else {
            //竖屏 默认
            SGAPI.getInstance().setScreenOrientation(1);
        }

        //初始化渠道SDK
        SGAPI.getInstance().initSDK(activity, sdkCallback);
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "shiguang login");

        // The activity is kept for reportExit and for the class-name match in initApplication.
        this.activity = activity;
        SGAPI.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.NONE, "shiguang reLogin");
        // The result arrives in onLogoutResult, which reports a logout with code 0 to the fuse
        // layer.
        this.activity = activity;
        //通过登出实现重新登录
        SGAPI.getInstance().logout(activity);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject extra) {
        K3Logger.d(K3LogMode.PAY, "shiguang charge");
        this.activity = activity;
        // roleLevel stays 0 when the level string is empty or not an integer; for example "12a"
        // throws, the exception is caught, and 0 is sent.
        int roleLevel = 0;

        //extension 透传CP的订单号
        SGPayParams sgPayParams = new SGPayParams();
        sgPayParams.setBuyNum(1);//商品数量
        sgPayParams.setCoinNum(100);//游戏按钮价格的游戏币
        sgPayParams.setExtension(kkkGameChargeInfo.getOrderId());
        sgPayParams.setPrice(kkkGameChargeInfo.getAmount() / 100);//充值金额
        sgPayParams.setProductId(kkkGameChargeInfo.getProductId());//对应计费点ID
        sgPayParams.setProductName(kkkGameChargeInfo.getProductName());//商品名称
        sgPayParams.setProductDesc(kkkGameChargeInfo.getDes());//商品的描述
        sgPayParams.setRoleId(kkkGameChargeInfo.getRoleId());
        if (!TextUtils.isEmpty(kkkGameChargeInfo.getRoleLevel())) {
            try {
                roleLevel = Integer.parseInt(kkkGameChargeInfo.getRoleLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sgPayParams.setRoleLevel(roleLevel);
        sgPayParams.setRoleName(kkkGameChargeInfo.getRoleName());
        sgPayParams.setServerId(kkkGameChargeInfo.getServerId());
        sgPayParams.setServerName(kkkGameChargeInfo.getServerName());
        sgPayParams.setVip(kkkGameChargeInfo.getVipLevel());

        // The outcome arrives later in onPayResult.
        SGAPI.getInstance().pay(activity, sgPayParams);
    }

    @Override
    public void roleLogin2(final Activity activity, final KKKGameRoleData kkkGameRoleData) {
        if (kkkGameRoleData != null) {
            // Null role data is skipped, so roleData keeps the previous role for reportExit.
            SGAPI.getInstance().submitExtendData(activity, buildExtraData(kkkGameRoleData, 3));
        }
    }

    @Override
    public void roleCreate2(final Activity activity, final KKKGameRoleData kkkGameRoleData) {
        if (kkkGameRoleData != null)
            SGAPI.getInstance().submitExtendData(activity, buildExtraData(kkkGameRoleData, 2));
    }

    @Override
    public void roleLevelUpdate(final Activity activity, final KKKGameRoleData kkkGameRoleData) {
        if (kkkGameRoleData != null)
            SGAPI.getInstance().submitExtendData(activity, buildExtraData(kkkGameRoleData, 4));
    }

    /**
     * Resends the role last passed to buildExtraData with type 5; it does nothing before any role
     * hook has run or while no activity is recorded.
     */
    public void reportExit() {
        if (activity != null && roleData != null)
            SGAPI.getInstance().submitExtendData(activity, buildExtraData(roleData, 5));
    }

    /**
     * Besides building the payload, it overwrites roleData with data, so every submission, the
     * exit one included, updates the remembered role.
     */
    private SGUserExtraData buildExtraData(KKKGameRoleData data, int type) {
        //type 为用户数据提交类型
        int vip = 0;
        roleData = data;
        SGUserExtraData sgUserExtraData = new SGUserExtraData();
        sgUserExtraData.setDataType(type);

        sgUserExtraData.setServerID(data.getServerId());
        sgUserExtraData.setServerName(data.getServerName());
        sgUserExtraData.setRoleName(data.getRoleName());
        sgUserExtraData.setRoleLevel(data.getRoleLevel());
        sgUserExtraData.setRoleID(data.getRoleId());
        // Money, guild and secondary profession fields are fixed defaults, not read from data.
        sgUserExtraData.setMoneyNum("0");
        /**
         * 创建角色的时间，单位秒
         */
        sgUserExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        sgUserExtraData.setGuildId(null);

        sgUserExtraData.setGuildName(null);

        sgUserExtraData.setGuildLevel("0");

        sgUserExtraData.setGuildLeader(null);
        long power = 0;
        if (!TextUtils.isEmpty(data.getPower())) {
            try {
                // Parsing as a double accepts decimal strings, and longValue truncates, so
                // "1234.9" becomes 1234; an unparseable string leaves power at 0.
                power = Double.valueOf(Double.parseDouble(data.getPower())).longValue();
                Log.v("commonsdk", "power：" + power);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sgUserExtraData.setPower(power);
        // professionId falls back to 0 on empty or non-integer input, the same way vip does below.
        int professionId = 0;
        if (!TextUtils.isEmpty(data.getProfessionId())) {
            try {
                professionId = Integer.parseInt(data.getProfessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sgUserExtraData.setProfessionid(professionId);
        // An empty profession or gender is sent as the placeholder 无 rather than as an empty
        // string.
        sgUserExtraData.setProfession(TextUtils.isEmpty(data.getProfession()) ? "无" : data.getProfession());
        sgUserExtraData.setGender(TextUtils.isEmpty(data.getGender()) ? "无" : data.getGender());
        /**
         * 二级职业相关，填0
         */
        sgUserExtraData.setProfessionroleid(0);
        sgUserExtraData.setProfessionrolename("无");
        /**
         * VIP等级，无法解析时为0
         */
        if (!TextUtils.isEmpty(data.getVipLevel())) {
            // For example "v3" throws, the exception is caught, and vip 0 is sent.
            try {
                vip = Integer.parseInt(data.getVipLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sgUserExtraData.setVip(vip);
        //默认参数透传
        sgUserExtraData.setExtension("");
        return sgUserExtraData;
    }

    /**
     * Exit is handled by showExitView2, which hands it to SGAPI.exit; the confirmation arrives in
     * onExit.
     */
    @Override
    public boolean hasExitView2() {
        return true;
    }

    /**
     * Exit completes asynchronously: SGAPI calls onExit, which submits the last role and then
     * notifies the fuse layer.
     */
    @Override
    public boolean showExitView2(Activity activity) {
        SGAPI.getInstance().exit(activity);
        return true;
    }

    /**
     * Each lifecycle hook forwards to the SGAPI singleton without using the activity argument.
     */
    @Override
    public void onStart2(Activity activity) {
        SGAPI.getInstance().onStart();
    }

    @Override
    public void onRestart2(Activity activity) {
        SGAPI.getInstance().onRestart();
    }

    @Override
    public void onResume2(Activity activity) {
        SGAPI.getInstance().onResume();
    }

    @Override
    public void onPause2(Activity activity) {
        SGAPI.getInstance().onPause();
    }

    @Override
    public void onStop2(Activity activity) {
        SGAPI.getInstance().onStop();
    }

    @Override
    public void onDestroy2(Activity activity) {
        SGAPI.getInstance().onDestroy();
    }

    /**
     * The SDK takes the activity as its last argument, unlike the order of this hook's parameters.
     */
    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        SGAPI.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        SGAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        SGAPI.getInstance().onConfigurationChanged(newConfig);
    }
}
