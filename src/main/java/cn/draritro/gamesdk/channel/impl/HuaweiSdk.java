/*
 * Connects the Huawei HMS game services to the shared channel base class. attach loads the
 * AppGallery Connect config from the app assets, and init2 reads the app and CP ids from metadata,
 * creates the floating buoy, update client and analytics instance, and then starts HMS
 * initialisation. Login depends on the initialized flag: a login before a successful init starts a
 * new init that logs in once it succeeds, unless an init is already running, in which case the
 * call returns with nothing done. Results reach the game through fuseResponse, and most lifecycle
 * and role calls refresh the inherited activity field that later steps read.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.draritro.gamesdk.channel.impl.huawei.HuaweiChannel;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;

import java.io.InputStream;

import org.json.JSONObject;

public class HuaweiSdk extends BaseChannel {

    /**
     * Set from the first two metadata params in init2 and written into the login JSON in
     * onLoginSuccess; they stay null if init2 returns early.
     */
    private String appId;
    private String cpId;
    /**
     * Both clients stay null until init2 passes its parameter check, so every use below is
     * null-guarded.
     */
    private BuoyClient buoyClient = null;
    private AppUpdateClient updateClient = null;

    /**
     * initInProgress is set before each HMS init call and cleared in both callback branches; it
     * stops login2 from starting a second init while one is running.
     */
    private boolean initInProgress = false; // 初始化中
    /**
     * Becomes true only on a successful HMS init and is never reset in this class.
     */
    private boolean initialized = false; // 初始化是否成功

    /**
     * Null until init2 reaches its end, so analytics in login, role and intent handling is skipped
     * before that.
     */
    private HiAnalyticsInstance hiAnalytics;

    @Override
    public void attach(Application app,Context context) {
        AGConnectServicesConfig config= AGConnectServicesConfig.fromContext(context);
        // The overlay stream is opened lazily from the assets; if the file cannot be opened the
        // failure is logged and null is returned instead of throwing.
        config.overlayWith(new LazyInputStream(context) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (Exception e) {
                    K3Logger.e("agconnect-services.json open fail.");
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    public void initApplication(Application app) {
        // Registers the application with the HMS utility before any activity-level init runs.
        HuaweiMobileServicesUtil.setApplication(app);
    }

    @Override
    public String getChannelVersion() {
        return "6.13.0.300";
    }

    @Override
    public String getChannelName() {
        return "huawei";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        super.init2(activity, initInfo, fuseResponse);
        K3Logger.d(K3LogMode.INIT, "huawei init");

        //从配置文件中获取必要的参数

        String[] params = MetaDataUtil.getHuaWeiParams(activity);
        // Fewer than four metadata params, or none, reports -1 and returns, so the buoy, update
        // client, analytics and HMS init are all skipped and initialized stays false.
        if (params == null || params.length < 4) {
            K3Logger.e(K3LogMode.INIT, "huawei init fail. 初始化失败，参数为空");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1L, "初始化失败，参数为空");
            }
            return;
        }

        // Only the first two params are read here.
        appId = params[0];
        cpId = params[1];

        AccessNetworkManager.getInstance().setAccessNetwork(true);

        // A static field, so the response is shared with HuaweiChannel code rather than passed per
        // call.
        HuaweiChannel.fuseResponse = fuseResponse;

        // Created before initHms so the success callback can show the float window.
        buoyClient = Games.getBuoyClient(activity);

        // autoLogin is false here, so this init only reports onInit and the game must call login
        // itself.
        initHms(activity, false);

        // 添加扩展参数
        if (initInfo.getConfig() != null) {
            // When the init info has no config, no SDK info is attached.
            initInfo.getConfig().extAd = HuaweiChannel.getSdkInfo(activity);
        }

        updateClient = HuaweiChannel.getAppUpdateClient(activity);

         // 开启分析服务
        hiAnalytics = HiAnalytics.getInstance(activity);
        hiAnalytics.setAnalyticsEnabled(true);

    }


    /**
     * Marks an init as running, then lets HuaweiChannel report back; errorCode 0 shows the buoy,
     * sets initialized, runs the adult-status check with the game's orientation and reports 0, and
     * any other code reports -1 and leaves initialized unchanged.
     */
    private void initHms(final Activity activity, final boolean autoLogin) {
        initInProgress = true;

        HuaweiChannel.initHms(activity, new IResponse() {
            @Override
            public void onResponse(int errorCode, String msg, Object data) {
                handleInitResult(errorCode, msg, (String) data);
            }

            public void handleInitResult(int errorCode, String msg, String data) {
                if (errorCode == 0) {
                    if (buoyClient != null) {
                        buoyClient.showFloatWindow();
                    }

                    initInProgress = false;
                    initialized = true;
                    HuaweiChannel.checkAdultStatus(activity, initInfo.isLandScape());
                    if (fuseResponse != null) {
                        fuseResponse.onInit(0L, "华为HMS初始化成功");
                    }

                    // login2 now passes its initialized check, so this completes a login that was
                    // deferred until init finished.
                    if (autoLogin) {
                        login2(activity, null);
                    }
                } else {
                    initInProgress = false;
                    if (fuseResponse != null) {
                        fuseResponse.onInit(-1L, "华为HMS初始化失败");
                    }
                }
            }
        });
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "huawei login");

        // Example: a login during the init started by init2 finds initInProgress true and returns;
        // a login after a failed init starts initHms with autoLogin true.
        if (!initialized) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "huawei login. 华为SDK初始化未成功，不能登录");
            if (!initInProgress) {
                initHms(activity, true);
            }
            return;
        }

        // Kept for onLoginSuccess, which passes this activity to order restoration.
        this.activity = activity;

        HuaweiChannel.login(activity, new IResponse() {
            @Override
            public void onResponse(int errorCode, String msg, Object data) {
                handleLoginResult(errorCode, msg, (JSONObject) data);
            }

            public void handleLoginResult(int errorCode, String msg, JSONObject data) {
                // 0 means success; 1 re-runs init with auto-login, which retries this login once
                // init succeeds; any other code reports -1 with the channel's message.
                if (errorCode == 0) {
                    onLoginSuccess(data);
                } else if (errorCode == 1) { // 初始化失败
                    initHms(activity, true);
                } else if (fuseResponse != null) { // 登录失败
                    fuseResponse.onLogin(-1L, msg, null, null);
                }
            }
        });
    }


    /**
     * Adds the ids and fixed protocol fields to the channel's login JSON, wraps it as a
     * ChannelLoginResult and reports success, then checks for unconsumed orders and tags analytics
     * with the user; any exception along the way reports -1.
     */
    private void onLoginSuccess(JSONObject data) {
        try {
            data.put("appId", appId);
            data.put("cpId", cpId);
            data.put("platform_api_version", 4);
            data.put("loginMode","oauth");
            ChannelLoginResult loginResult = new ChannelLoginResult(data);
            if (fuseResponse != null) {
                fuseResponse.onLogin(0L, "渠道登录成功", loginResult, null);
            }
            K3Logger.d(K3LogMode.PAY, "用户授权成功,检测掉单情况...");
            HuaweiChannel.restoreConsumptionOrders(activity, null, false, false);

            if (hiAnalytics != null) {
                // optString yields an empty string when openId is absent, so the analytics user id
                // is set to "".
                String userId = data.optString("openId");
                hiAnalytics.setUserId(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "commonLogin exception. " + e.getMessage());
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1L, "渠道登录失败9", null, null);
            }
        }
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo) {
        try {
            JSONObject authInfoJO = new JSONObject();
            authInfoJO.put("platform_api_version", 4);
            return new OrderExtParams(authInfoJO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject chargeRespJson) {
        K3Logger.d(K3LogMode.PAY, "huawei charge. " + chargeInfo.toString());

        this.activity = activity;

        // The payment outcome is handled by JoloPayResponse, which is given this instance.
        HuaweiChannel.startPay(activity, chargeInfo, new JoloPayResponse(this));
    }

    @Override
    public boolean hasExitView2() {
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        return false;
    }


    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;

        // Nothing is sent unless analytics exists, roleData is non-null and a first-login value is
        // present.
        if (hiAnalytics != null) {
            if (roleData == null) {
                return;
            }
            if (TextUtils.isEmpty(roleData.getFirstLogin())) {
                return;
            }

            // Current and previous server names are stored as user profile properties, separate
            // from the event bundle.
            hiAnalytics.setUserProfile("cur_server", roleData.getServerName());
            hiAnalytics.setUserProfile("pre_server", roleData.getPreServerName());

            Bundle bundle = new Bundle();
            bundle.putString("$RoleName", roleData.getRoleName());
            bundle.putString("$Server", roleData.getServerName());
            if (!TextUtils.isEmpty(roleData.getGender())) {
                bundle.putString("$RoleGender", roleData.getGender());
            }
            if (!TextUtils.isEmpty(roleData.getFirstLogin())) {
                bundle.putString("$FirstSignIn", roleData.getFirstLogin());
            }
            if (!TextUtils.isEmpty(roleData.getProfession())) {
                bundle.putString("$RoleClass", roleData.getProfession());
            }
            if (!TextUtils.isEmpty(roleData.getPower())) {
                bundle.putString("$Combat", roleData.getPower());
            }
            // A missing or non-numeric level is caught and sent as 0; for example "12" becomes 12
            // and "Lv12" becomes 0.
            long level = 0;
            try {
                level = Long.parseLong(roleData.getRoleLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putLong("$LevelId", level);

            hiAnalytics.onEvent("$SignInRole", bundle);

        }
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;

        // Unlike roleLogin2, the event is sent whether or not a first-create value is present, and
        // no level is included.
        if (hiAnalytics != null) {
            if (roleData == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("$RoleName", roleData.getRoleName());
            bundle.putString("$Server", roleData.getServerName());
            if (!TextUtils.isEmpty(roleData.getFirstCreate())) {
                bundle.putString("$FirstCreate", roleData.getFirstCreate());
            }
            if (!TextUtils.isEmpty(roleData.getGender())) {
                bundle.putString("$RoleGender", roleData.getGender());
            }
            if (!TextUtils.isEmpty(roleData.getProfession())) {
                bundle.putString("$RoleClass", roleData.getProfession());
            }

            hiAnalytics.onEvent("$CreateRole", bundle);
        }
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        // Level changes only record the activity and send no analytics.
        this.activity = activity;
    }

    @Override
    public void onResume2(final Activity activity) {
        this.activity = activity;

        // The buoy is shown on resume and hidden on pause; before init2 has created it, both calls
        // do nothing.
        if (buoyClient != null) {
            buoyClient.showFloatWindow();
        }
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;

        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        super.onNewIntent2(intent);
        if (hiAnalytics != null) {
            hiAnalytics.onNewIntent(intent);
        }
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        // Only the update client's callback is released; the buoy and analytics are not torn down
        // here.
        if (updateClient != null) {
            updateClient.releaseCallBack();
        }
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result is forwarded without filtering by request code.
        HuaweiChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 是否有社区
     */
    @Override
    public boolean openForumPageEnable(Activity activity) {
        return HuaweiChannel.isRealNameVerified(activity);
    }

    /**
     * 进入社区
     */
    @Override
    public void openForumPage(Activity activity) {
        // Returns silently until an earlier call has stored an activity and initInfo exists, yet
        // the page is opened with the activity passed in, not the stored one.
        if (this.activity == null || initInfo == null) {
            return;
        }
        HuaweiChannel.openForumPage(activity, initInfo.isLandScape());
    }
}
