/*
 * Acts as the single entry point between the game, a channel implementation and the fuse managers,
 * relaying calls one way and results the other. The host app calls attachBaseContext2 first to
 * fill the config, pick the server host and start data reporting, then initApplication2, then
 * beforeInit and init3 from an Activity. Later the game calls login, checkUserInfo, the role
 * submissions and charge. Most entry points first check the yun-client metadata flag and, when it
 * is set, hand the whole call to YunPluginManager. Channel results come back through fuseResponse
 * and are forwarded to GameCallbacks, while login state lives in the CommonBackLoginInfo
 * singleton.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.draritro.apm.datasdk.K3DataClient;
import cn.draritro.apm.datasdk.K3DataConfig;
import cn.draritro.apm.datasdk.RealTimeSendModel;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventAgent;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventKey;
import cn.draritro.apm.datasdk.entity.PackageInfo;
import cn.draritro.apm.datasdk.entity.RoleInfo;
import cn.draritro.component.tools.debug.K3DebugHelper;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogIDUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.component.tools.msa.K3MsaInitCallback;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IChannelInit;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.EventTrackLog;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.init.AddictionManager;
import cn.draritro.gamesdk.fuse.init.ChargeManager;
import cn.draritro.gamesdk.fuse.init.FuseActions;
import cn.draritro.gamesdk.fuse.init.FuseInitManager;
import cn.draritro.gamesdk.fuse.init.GameCallbacks;
import cn.draritro.gamesdk.fuse.init.LoginManager;
import cn.draritro.gamesdk.fuse.init.PrivacyManager;
import cn.draritro.gamesdk.fuse.init.WxShareHelper;
import cn.draritro.gamesdk.fuse.entity.InitState;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.http.RequestBase;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.media.MediaUtils;
import cn.draritro.gamesdk.fuse.media.YunPluginManager;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import org.json.JSONObject;

/**
 * Process-wide object that holds the config, the login mode, the last reported role and the
 * Activity passed to the latest init3.
 */
public class FuseSdk {

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static FuseSdk instance;

    /**
     * Set by attachBaseContext2 and then replaced by the Application in initApplication2; used by
     * getDeployId and by the async init task.
     */
    private Context appContext;

    /**
     * Supplied by the caller in attachBaseContext2; until then the channel getters below return
     * defaults instead of reading it.
     */
    private Config config;

    /**
     * Guard so the OAID/MSA setup and DataPluginManger.initSdk run at most once, whichever of
     * initApplication2 or init3 reaches them first.
     */
    private boolean thirdSdkInitDone = false;

    /**
     * Ensures the background fuse initialization is started once, even when init3 is called again
     * for a new Activity.
     */
    private boolean initStarted = false;

    /**
     * Copied from the init info in init3; selects the flow used by login, relogin, checkUserInfo
     * and the role submissions.
     */
    public boolean newLoginMode;

    /**
     * Becomes true once sendRoleInfo passes its checks; charge only warns with a toast when it is
     * still false and does not stop.
     */
    private boolean roleSent = false;

    /**
     * Last role data that passed validation in sendRoleInfo; openCustomerService refuses to open
     * without it, and share receives it.
     */
    private KKKGameRoleData roleData = null;

    /**
     * Activity from the most recent init3; used to host dialogs, to register the network receiver
     * and as the login Activity in fuseResponse.
     */
    private Activity currentActivity;

    /**
     * Registered on currentActivity in init3 and unregistered when init3 runs for a different
     * Activity or when onDestroy3 runs.
     */
    private NetworkChangeReceiver networkReceiver;

    public static FuseSdk getInstance() {
        if (instance == null) {
            instance = new FuseSdk();
        }
        return instance;
    }

    private FuseSdk() {
    }

    /**
     * Must run before the other setup calls, because the config and host model it sets are read by
     * the channel getters, initDataSdk and the HTTP layer. Host choice has three steps:
     * K3Host.getHost gives the base model, the MaJia flag forces 3, and a positive own-host value
     * replaces either. For example, with getHost giving 1, the MaJia flag set and own host 4, the
     * result is 4.
     */
    public void attachBaseContext2(Context context, Config config) {
        K3Logger.d(K3LogMode.INIT, "FuseSdk attachBaseContext");
        this.appContext = context;
        this.config = config;
        // Metadata fields are copied into the config before it is logged, so the log shows the
        // values actually used.
        this.config.isH5Game = MetaDataUtil.getH5GameFlag(context);
        this.config.channelId = MetaDataUtil.getPlatformChannelId(context);
        this.config.fuseVersion = getFuseVersion();
        K3Logger.d(K3LogMode.INIT, this.config);

        // A fixed company-name string is written into the config on every call, overwriting
        // whatever the caller passed.
        this.config.huaweiCompanyName = "Example Co., Ltd.";

        K3Host.ipModel = K3Host.getHost(context);
        if (MetaDataUtil.getMaJiaFlag(context)) {
            K3Host.ipModel = 3;
        }

        int ownHost = MetaDataUtil.getOwnHost(context);
        if (ownHost > 0) {
            K3Host.ipModel = ownHost;
        }

        // Any model other than 2 or 3 triggers a long warning toast; initialization still
        // continues.
        if (K3Host.ipModel != 2 && K3Host.ipModel != 3) {
            K3ToastUtils.showLong(context, "融合当前使用环境非正式环境:" + K3Host.ipModel);
        }

        // Runs after the config is filled, because the PackageInfo reads channel id, name and
        // version from it.
        initDataSdk(context);

        // The yun plugin gets the base context only when the yun-client flag is set, while the
        // data plugin always gets it.
        if (MetaDataUtil.getYunClientEnable(context)) {
            YunPluginManager.getInstance().attachBaseContext(context);
        }

        DataPluginManger.getInstance().attachBaseContext(context);

        // Hosts are recomputed only after ipModel has its final value, and the domains are then
        // loaded using those hosts.
        HostFuse.updateHostByModel();
        FuseHttpApi.initDomains(context);
    }

    /**
     * Builds a PackageInfo from metadata and config, starts K3DataClient with it, and installs the
     * sender that EventTrackManager uses to upload track events.
     */
    private void initDataSdk(Context context) {
        K3Logger.d(K3LogMode.INIT, "FuseSdk initDataSdk");
        PackageInfo packageInfo = new PackageInfo();
        // Concatenating with an empty string turns the metadata game id into a String.
        packageInfo.gameId = MetaDataUtil.getGameId(context) + "";
        packageInfo.packageId = getPackageId(context);
        packageInfo.channelId = getChannelId();
        packageInfo.channelName = getChannelName();
        packageInfo.channelVersion = getChannelVersion();
        packageInfo.fuseVersion = getFuseVersion();

        K3DataConfig config = new K3DataConfig.Builder()
                .setContext(context)
                .setPackageInfo(packageInfo)
                .setDebug(K3Logger.LOG_DEBUG)
                .build();

        K3DataClient.init(config);
        // Each tracked event is posted as a real-time model; the response is only logged, so a
        // failed upload is not retried here.
        EventTrackManager.getInstance().setSender(new EventTrackManager.ISender() {
            @Override
            public void send(String eventName, byte[] dataBytes) {
                RealTimeSendModel realTimeSendModel = new RealTimeSendModel();
                // The URL is built when each event is sent, not when the sender is created, so it
                // reflects the hosts set later in attachBaseContext2.
                realTimeSendModel.setUrl(HostFuse.BASIC_URL_SDK_TRACK_DATA + eventName);
                realTimeSendModel.setDataBytes(dataBytes);
                realTimeSendModel.setResponse(new cn.draritro.apm.datasdk.IResponse() {
                    @Override
                    public void onCompleted(int respCode, String respMsg) {
                        EventTrackLog.d("融合打点请求返回：code=" + respCode + " msg=" + respMsg);
                    }
                });
                K3DataClient.send(realTimeSendModel);
            }

            @Override
            public JSONObject getCommonParam() {
                // Common parameters are built on every call from the captured context, so they
                // follow later changes to login or config state.
                return RequestBase.getCommon(context);
            }

            @Override
            public JSONObject getRoleParam() {
                return RequestBase.getRoleInfo();
            }
        });
    }

    /**
     * Media SDK initialization always runs here. Third-party SDK setup runs here only if the
     * stored privacy-agreement flag is already true; otherwise it is deferred to init3.
     */
    public void initApplication2(Application application) {
        K3Logger.d(K3LogMode.INIT, "FuseSdk initApplication");
        this.appContext = application;

        MediaSdk.getInstance().initApplication(application);

        // 隐私已同意
        if (K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree")) {
            initThirdSdkAfterAgreeYinSi(application);
        }
    }

    /**
     * The done flag is set before any work, so an exception later in this method does not cause
     * the setup to run again.
     */
    private void initThirdSdkAfterAgreeYinSi(Application application) {
        if (thirdSdkInitDone) {
            return;
        }
        thirdSdkInitDone = true;

        K3Logger.d(K3LogMode.INIT, "FuseSdk initThirdSdkAfterAgreeYinSi");
        // Plugin id 6 or channel id 248 uses the third-party OAID library; every other case uses
        // the MSA handler.
        if (MediaUtils.getPluginId(application) == 6
                || getChannelId() == 248) {
            try {
                K3Logger.d(K3LogMode.INIT, "third part oaid init");
                DeviceIdentifier.register(application);
                // The OAID arrives asynchronously; only a successful result is stored in
                // K3MsaHandler, and errors are only logged.
                DeviceID.getOAID(application, new IGetter() {
                    public void onOAIDGetComplete(String oaid) {
                        K3Logger.d(K3LogMode.INIT, "get oaid success : " + oaid);
                        K3MsaHandler.setOAID(oaid);
                    }

                    public void onOAIDGetError(Exception exception) {
                        K3Logger.d(K3LogMode.INIT, "get oaid error : " + exception.getMessage());
                    }
                });
            } catch (Exception e1) {
                K3Logger.d(K3LogMode.INIT, "get oaid throw try...");
            }
        } else {
            try {
                K3Logger.d(K3LogMode.INIT, "MSA init");
                // MSA is started only on API levels above M, so devices at M or below skip it with
                // no callback.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    K3MsaHandler.get().init(application, new K3MsaInitCallback() {
                        @Override
                        public void success(String aid) {
                            K3Logger.d(K3LogMode.INIT, "MSA init success. msg: " + aid);
                        }

                        @Override
                        public void error(int code, String msg) {
                            K3Logger.d(K3LogMode.INIT, "MSA init error. code: " + code + ", msg: " + msg);
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                K3Logger.d(K3LogMode.INIT, "MSA init exception. " + e1.getMessage());
            }
        }

        // 初始化三方SDK
        DataPluginManger.getInstance().initSdk(application);
    }

    /**
     * 初始化前
     * 处理隐私政策相关
     */
    public void beforeInit(Activity activity, final IResponse<String> privacyCallback, final IResponse<Boolean> back) {
        // Reports the privacy event first, then leaves the dialog flow and both callbacks to
        // PrivacyManager.
        K3Logger.d(K3LogMode.INIT, "FuseSdk beforeInit");
        DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_PRIVACY, 50501, null);

        PrivacyManager.getInstance().checkPrivacy(activity, privacyCallback, back);
    }

    public void initWelcome(Activity activity, IResponse<SdkChannelSplash> callback) {
        YunPluginManager.getInstance().initWelcomeActivity(activity, callback);
    }

    /**
     * 游戏初始化
     */
    public void init3(final Activity activity, KKKGameInitInfo initInfo,
                      KKKGameCallBack gameCallBack,
                      final IChannelInit channelInit) {
        // Order matters: game callbacks are set before validation so onInitFailed reaches the
        // game. Each failed check returns before the receiver is registered and before the init
        // state is set to DOING. Channel init then reports back through fuseResponse.onInit, and
        // the shared background initialization is queued once.
        K3Logger.d(K3LogMode.INIT, "FuseSdk init 新登录模式：" + newLoginMode);

        // When init3 is called from a different Activity, the receiver registered on the old one
        // is removed first, so it is not left attached to the old Activity.
        if (currentActivity != null && currentActivity != activity && networkReceiver != null) {
            // 取消旧页面上注册的广播接收器
            currentActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        currentActivity = activity;

        config.fromId3k = initInfo.getFromId3k();

        // Login mode is taken from each init call, so a later init3 can switch it.
        newLoginMode = initInfo.isNewLoginMode;

        initInfo.setConfig(config);

        // 设置融合sdk所有交互结果给到游戏
        GameCallbacks.getInstance().setGameCallBack(gameCallBack);

        if (K3DebugHelper.isOwnDebug(activity)) {
            initInfo.setDebug(true);
        }

        // A game id of 0 converts to "0", so an unset id is rejected as well as an empty one.
        String gameId = MetaDataUtil.getGameId(activity) + "";
        if (TextUtils.isEmpty(gameId) || TextUtils.equals(gameId, "0")) {
            String msg = "初始化失败，fuse_cfg.properties 没有配3KWAN_GAMEID等参数";
            K3ToastUtils.showLong(activity, msg);
            GameCallbacks.getInstance().onInitFailed(msg);
            return;
        }

        String packageId = MetaDataUtil.get3kPackageId(activity);
        if (TextUtils.isEmpty(packageId) || TextUtils.equals(packageId, "0")) {
            String txt = "初始化失败，fuse_cfg.properties 没有配3KWAN_PackageID参数";
            K3ToastUtils.showLong(activity, txt);
            GameCallbacks.getInstance().onInitFailed(txt);
            return;
        }

        // An empty channel name means the config from attachBaseContext2 is missing or incomplete;
        // getChannelName returns "" when the config is null.
        if (TextUtils.isEmpty(getChannelName())) {
            String txt = "初始化失败，平台初始化失败，请尝试重启";
            GameCallbacks.getInstance().onInitFailed(txt);
            K3ToastUtils.showLong(activity, "融合平台初始化失败，请尝试重启 channelName is empty");
            return;
        }

        if (initInfo.getRate() < 0 || TextUtils.isEmpty(initInfo.getProductName())) {
            String txt = "初始化失败，初始化参数Rate<0或ProductName为空";
            K3ToastUtils.showLong(activity, txt);
            GameCallbacks.getInstance().onInitFailed(txt);
            return;
        }

        // When PrivacyManager has shown a maintenance notice, init fails with only a callback and
        // no toast.
        if (PrivacyManager.getInstance().maintenanceNoticeShown) {
            String txt = "服务器维护";
            GameCallbacks.getInstance().onInitFailed(txt);
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        // 注册广播接收器
        currentActivity.registerReceiver(networkReceiver, filter, "android.permission.ACCESS_NETWORK_STATE", null);

        // Covers the case where privacy was agreed during beforeInit, after initApplication2 had
        // skipped this step; the guard makes it a no-op otherwise.
        initThirdSdkAfterAgreeYinSi(activity.getApplication());
        // DOING is set before the channel starts, so a login call during channel init is held back
        // by isInitializing.
        FuseInitManager.getInstance().setSdkInitState(InitState.DOING);

        channelInit.channelInit(initInfo, fuseResponse);

        // The task below runs on K3ThreadManager, so init3 returns before the fuse server
        // initialization finishes.
        if (!initStarted) {
            initStarted = true;
            K3Logger.d(K3LogMode.INIT, "融合初始化（异步）...");
            K3ThreadManager.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (MetaDataUtil.getYunClientEnable(activity)) {
                        YunPluginManager.getInstance().setSdkCallBack(GameCallbacks.getInstance().getGameCallBack());
                    }
                    // Common parameters must be ready before afterCommonParamsInit and before
                    // startInit, which run after it in this task.
                    CommonParamMap.init(activity, getChannelName(), getChannelVersion());
                    channelInit.afterCommonParamsInit();
                    MediaSdk.getInstance().onActive(activity);
                    MediaSdk.getInstance().checkCacheOrderStatus(appContext);

                    K3Logger.d(K3LogMode.INIT, "app启动日志打点");
                    EventTrackManager.getInstance().invokeTrackEvent(appContext, 1, 10001);

                    DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_INIT);

                    // Reads currentActivity when the task runs, which may be a newer Activity than
                    // the one passed to this init3.
                    FuseInitManager.getInstance().startInit(currentActivity);
                }
            });
        }
    }

    /**
     * Receives channel results; in every method a code of 0 means success, and the result is
     * mapped onto GameCallbacks.
     */
    private IFuseResponse fuseResponse = new IFuseResponse() {
        @Override
        public void onInit(long code, String msg) {
            // The outcome is stored in FuseInitManager before the game is told, so login and
            // charge see the new state.
            if (code == 0L) {
                // 初始化成功
                FuseInitManager.getInstance().setSdkInitState(InitState.SUC);
                GameCallbacks.getInstance().onInitSuccess(msg);
            } else {
                // 初始化失败
                FuseInitManager.getInstance().setSdkInitState(InitState.FAIL);
                GameCallbacks.getInstance().onInitFailed(msg);
            }
        }

        @Override
        public void onLogin(long code, String msg, ChannelLoginResult loginResult, IResponse<JSONObject> back) {
            // A successful channel login continues server-side in LoginManager on currentActivity;
            // a failure code is narrowed from long to int for the game.
            if (code == 0L) {
                LoginManager.getInstance().loginWithResult(currentActivity, loginResult, back);
            } else {
                GameCallbacks.getInstance().onLoginFailed((int) code);
            }
        }

        @Override
        public void onLogout(long code, String msg) {
            // Login info is cleared only when the channel logout succeeded, but the game is always
            // told the result.
            if (code == 0L) {
                // 渠道退出成功
                CommonBackLoginInfo.getInstance().reset();
            }
            GameCallbacks.getInstance().onLogoutFinish(code, msg);
        }

        @Override
        public void reloginOnFinish(int code, String msg) {
            GameCallbacks.getInstance().onReloginFinish(code, msg);
        }

        @Override
        public void onExit(long code, String msg) {
            GameCallbacks.getInstance().onExitViewFinish(code, msg);
        }

        @Override
        public void onPayFinish(long code, String msg) {
            GameCallbacks.getInstance().onChargeFinish(code, msg);
        }

        // Lets channel code call fuse features by method name through FuseActions.
        @Override
        public void invokeFuseMethod(Activity activity, String method, Object extraData, K3RequestCallback back) {
            FuseActions.getInstance().invokeFuseMethod(activity, method, extraData, back);
        }
    };

    /**
     * 登录接口
     */
    public void login(final Activity activity, final IChannelLogin channelLogin) {
        // Has four paths. Yun client delegates. The classic flow is used when new login mode is
        // off or no auth code is stored. With an auth code already stored, the first call reports
        // login success to the game and later calls do nothing. The classic flow checks, in order,
        // maintenance, init in progress, forced exit and init success.
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "FuseSdk login");
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientLogin(activity, GameCallbacks.getInstance().getGameCallBack());
        } else if (!newLoginMode || TextUtils.isEmpty(CommonBackLoginInfo.getInstance().authCode)) {
            // Returns silently, with no callback to the game.
            if (PrivacyManager.getInstance().maintenanceNoticeShown) {
                K3Logger.e("有宕机公告，停止登录");
                return;
            }

            if (FuseInitManager.getInstance().isInitializing()) {
                // The pending channel login is stored on GameCallbacks instead of being started
                // while init is running.
                GameCallbacks.getInstance().setChannelLogin(channelLogin);
                K3Logger.e("渠道或融合初始化未完成，停止登录");
                return;
            }

            if (FuseInitManager.getInstance().forceExit) {
                K3Logger.e("初始化返回拦截登录");
                GameCallbacks.getInstance().onLoginFinish(-1L, "初始化返回拦截登录");
                return;
            }

            // On success the log action id is reset and the channel login gets login parameters
            // from the init response; if init did not succeed, init is retried instead of logging
            // in.
            if (FuseInitManager.getInstance().isInitSuccessful()) {
                K3LogIDUtils.resetActionId();
                if (channelLogin != null) {
                    channelLogin.channelLogin(new LoginInfo(FuseInitManager.getInstance().initBean.loginParams));
                }
            } else {
                FuseInitManager.getInstance().retryInit(activity);
            }
        } else if (CommonBackLoginInfo.getInstance().isLogined) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "已登录状态，不重复回调登录成功");
        } else {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "new login···");
            // isLogined is set before the callback, so a second login call takes the branch above
            // and does not report success twice.
            CommonBackLoginInfo.getInstance().isLogined = true;
            LoginManager.getInstance().reportLoginEvent(activity, false);
            GameCallbacks.getInstance().onLoginFinish(
                    CommonBackLoginInfo.getInstance().statusCode,
                    CommonBackLoginInfo.getInstance().toJsonAuthCode());
        }
    }

    /**
     * Outside the yun client, relogin acts only in new login mode; otherwise nothing happens and
     * no callback is made.
     */
    public void relogin(Activity activity, IChannelRelogin channelRelogin) {
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientReLogin(activity);
        } else if (newLoginMode) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "FuseSdk reLogin");
            channelRelogin.channelRelogin();

            MediaSdk.getInstance().onUserLogout(activity);
        }
    }

    /**
     * 登录验证
     */
    public void checkUserInfo(Activity activity, KKKGameUserInfo gameUserInfo) {
        // Each guard returns without a callback. Validation is done once per login: checkUserOver
        // is set at the end even when the ids do not match. A failed game login clears the SDK
        // user and pauses media reporting. For example, with SDK cpUserId "1001" and game userId
        // "1002", the abnormal-account dialog of type 0 is shown.
        if (activity == null || gameUserInfo == null) {
            return;
        }

        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientCheckUserInfo(activity, gameUserInfo);
            return;
        }

        if (!newLoginMode) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 非新登录流程，不做游戏登录验证处理");
            return;
        }

        if (CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 游戏已登录验证，不做处理");
            return;
        }

        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> SDK的userId为空，不做游戏登录验证处理");
            return;
        }

        if (!gameUserInfo.isLoginSuccess()) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 游戏登录失败，SDK清空当前用户信息");
            CommonBackLoginInfo.getInstance().reset();

            K3ToastUtils.showLong(activity, "账号登录异常，请重新登录");
            // Despite the name, this only forwards a pause to MediaSdk.
            getCurrentActivityPause(activity);
            return;
        }

        String gameUserId = gameUserInfo.getUserId();
        int gameDeployId = gameUserInfo.getDeployId();
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "进行登录验证：isLoginSuccess="
                + gameUserInfo.isLoginSuccess()
                + ", userId=" + gameUserId
                + ", deployId=" + gameDeployId
                + " SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId
                + "，getDeployId=" + getDeployId(activity)
        );
        // Both the cpUserId and the deploy id must match; either mismatch shows the dialog, but
        // the method still marks the check as done.
        if (!CommonBackLoginInfo.getInstance().cpUserId.equals(gameUserId)
                || getDeployId(activity) != gameDeployId) {
            // 登录验证失败
            FuseActions.getInstance().showAccountAbnormalDialog(currentActivity, 0);
        }

        CommonBackLoginInfo.getInstance().checkUserOver = true;
    }

    /**
     * 充值发起
     */
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo,
                       IChannelCharge channelCharge) {
        // Checks run in order: init success, network, logged-in user, uid match. Each failure
        // shows a toast or dialog and returns without reaching the channel.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientCharge(activity, chargeInfo);
            return;
        }

        K3Logger.d(K3LogMode.PAY, "FuseSdk charge");

        if (!FuseInitManager.getInstance().isInitSuccessful()) {
            String txt = "初始化失败，停止充值";
            K3ToastUtils.showLong(activity, txt);
            K3Logger.e(txt);
            return;
        }

        if (!K3DeviceHelper.isNetworkConnected(activity)) {
            String txt = "请检查您的网络配置，稍后重试！";
            K3ToastUtils.showLong(activity, txt);
            return;
        }

        String userId = CommonBackLoginInfo.getInstance().userId;
        if (TextUtils.isEmpty(userId)) {
            // 没有用户登录信息
            String msg = "用户信息过期，请重新登录";
            // Failure is recorded only on the chargeInfo object; no charge callback is made.
            chargeInfo.setState(false);
            chargeInfo.setMsg(msg);
            K3ToastUtils.showLong(activity, msg);
            return;
        }

        // The uid is compared only when the game supplied one; an empty uid skips the check and is
        // then replaced.
        if (!TextUtils.isEmpty(chargeInfo.getUid())
                && !CommonBackLoginInfo.getInstance().cpUserId.equals(chargeInfo.getUid())) {
            K3Logger.d(K3LogMode.PAY, "充值用户id验证：游戏的uid=" + chargeInfo.getUid() + "，SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId);
            // userId和发送的userId不一致
            FuseActions.getInstance().showAccountAbnormalDialog(currentActivity, 3);
            return;
        }

        // The uid sent onward is the SDK userId, not the cpUserId used in the comparison above.
        chargeInfo.setUid(userId);

        // Missing role data only produces a warning; the charge still goes ahead.
        if (!roleSent) {
            String txt = "角色登录等统计接口没有调用";
            K3ToastUtils.showLong(activity, txt);
        }

        ChargeManager.getInstance().charge(activity, chargeInfo, channelCharge);
    }

    /**
     * 角色登录
     */
    public void submitRoleLogin(Activity activity, KKKGameRoleData gameRole) {
        // In new login mode, a role login before checkUserInfo shows dialog type 1 and marks the
        // check done. The call does not report, so a repeated call goes through. A uid that
        // differs from cpUserId shows dialog type 2. An empty uid skips that comparison.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, gameRole, "roleLogin");
            return;
        }

        if (newLoginMode && !CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d("roleLogin -> 新登录流程，游戏未进行用户验证状态处理");
            FuseActions.getInstance().showAccountAbnormalDialog(currentActivity, 1);
            CommonBackLoginInfo.getInstance().checkUserOver = true;
            return;
        }

        if (!TextUtils.isEmpty(gameRole.getUid()) && !CommonBackLoginInfo.getInstance().cpUserId.equals(gameRole.getUid())) {
            K3Logger.d("roleLogin -> 角色登录用户id验证：游戏的uid=" + gameRole.getUid() + "，SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId);
            FuseActions.getInstance().showAccountAbnormalDialog(currentActivity, 2);
            return;
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色登录统计接口****");
        sendRoleInfo(1, activity, gameRole);
    }

    /**
     * 角色创建
     */
    public void submitRoleCreate(Activity activity, KKKGameRoleData gameRole) {
        // Same unchecked-user handling as role login, but the uid is not compared for role
        // creation.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "lebian wei client roleCreate···");
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, gameRole, "roleCreate");
            return;
        }

        if (newLoginMode && !CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d("roleCreate -> 新登录流程，游戏未进行用户验证状态处理");
            FuseActions.getInstance().showAccountAbnormalDialog(currentActivity, 1);
            CommonBackLoginInfo.getInstance().checkUserOver = true;
            return;
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色创建统计接口****");
        sendRoleInfo(0, activity, gameRole);
    }

    /**
     * 角色升级
     */
    public void submitRoleLevelUpdate(Activity activity, KKKGameRoleData gameRole) {
        // No login-mode or uid checks apply to level updates; validation is left to sendRoleInfo.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "lebian wei client roleLevelUpdate···");
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, gameRole, "roleLevelUpdate");
            return;
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色升级统计接口****");
        sendRoleInfo(2, activity, gameRole);
    }

    /**
     * 角色信息上报
     *
     * @param type : 0 角色创建;1 角色登录;2 角色升级，请按照实际情况传递相应的 int 值
     * @param data :RoleCTime参数必填类型是服务器角色创建时间，即10位时间戳
     *             请确保和用户在游戏里查看的一致，游戏内角色创建后不能被修改
     */
    private void sendRoleInfo(int type, Activity activity, KKKGameRoleData data) {
        // All three validations return with only a toast. The role state is updated before
        // reporting, so it stays set even if a report throws. The RoleCTime check counts
        // characters, not digits, so a 13-character millisecond value is rejected.
        String userId = CommonBackLoginInfo.getInstance().userId;
        if (TextUtils.isEmpty(userId)) {
            K3ToastUtils.showLong(activity, "sendRole：请先登录");
            return;
        }

        if (TextUtils.isEmpty(data.getUserMoney()) || TextUtils.isEmpty(data.getVipLevel())) {
            K3ToastUtils.showLong(activity, "缺少UserMoney,VipLevel参数，请参考运营统计接口文档");
            return;
        }

        if (TextUtils.isEmpty(data.getRoleCTime()) || data.getRoleCTime().length() != 10) {
            K3ToastUtils.showLong(activity, "角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的");
            return;
        }

        // Set before the switch, so an unrecognised type still marks the role as sent and updates
        // K3DataClient, although nothing is reported.
        roleSent = true;
        roleData = data;

        // Role info is pushed to the data client before the reports, so events sent from here
        // carry the new role.
        K3DataClient.updateRoleInfo(new RoleInfo(data.getServerId(),
                data.getServerName(), data.getRoleId(), data.getRoleName(),
                data.getRoleLevel(), data.getVipLevel(), data.getUserMoney()));

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "角色上报数据 : " + data);

        try {
            switch (type) {
                case 0: // 角色创建
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleCreate ---------");
                    FuseHttpApi.reportRoleInfo(currentActivity, 0, data);

                    // For group id "5", a role creation is also reported as a role login.
                    if (TextUtils.equals(MetaDataUtil.getGroupID(activity), "5")) {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLogin ---------");
                        FuseHttpApi.reportRoleInfo(currentActivity, 1, data);
                    }

                    DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_ROLE_ADD);
                    MediaSdk.getInstance().onRoleCreate(activity, data.getRoleId(), data.getRoleLevel());

                    break;

                case 1: // 角色登录
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLogin ---------");
                    FuseHttpApi.reportRoleInfo(currentActivity, 1, data);

                    DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_ROLE_LOGIN);
                    MediaSdk.getInstance().onRoleLogin(activity, data.getRoleId(), data.getRoleLevel());

                    break;

                case 2: // 角色升级
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLevelUp ---------");
                    FuseHttpApi.reportRoleInfo(currentActivity, 2, data);

                    DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_ROLE_LEVEL);
                    MediaSdk.getInstance().onRoleUpgrade(activity, data.getRoleId(), data.getRoleLevel());

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        K3ToastUtils.showDebug(activity, data.toString());
    }

    /**
     * 打开客服页面
     */
    public void openCustomerService(Context context) {
        // Requires a validated role, because the GM page is opened with roleData; logs are flushed
        // and uploaded first.
        if (MetaDataUtil.getYunClientEnable(context)) {
            YunPluginManager.getInstance().invokeWeiClientOpenGmPage(context);
            return;
        }

        if (roleData == null) {
            K3ToastUtils.showLong(context, "角色接口还未调用");
            K3Logger.e("角色接口还未调用");
            return;
        }

        K3Logger.flushAndUploadLog("打开客服发送日志");

        FuseActions.getInstance().openGmPage(context, roleData);
    }

    /**
     * 跳转用户中心
     */
    public void openUserCenter(Context context) {
        // Opens the agreement page with type 3.
        FuseActions.getInstance().openAgreement(context, 3L);
    }

    public void openFuseDialog(Context context, long type) {
        FuseActions.getInstance().openAgreement(context, type);
    }

    /**
     * Despite the method name, this shows the real-name verification via AddictionManager with the
     * given block type.
     */
    public void showFloatMenu(Context context, Integer blockType) {
        AddictionManager.getInstance().showRealNameVerify(context, blockType);
    }

    /**
     * Passes the event data to FuseActions to open a questionnaire.
     */
    public void notifyFuseEvent(String data) {
        FuseActions.getInstance().openQuestionnaire(data);
    }

    public Object extendFunctionExecute(Activity activity, String function, String params, Object callback,
                                        IChannelExtendFunction channelExtend) {
        // Fuse-handled function names are matched first; any other name falls through to the
        // channel. Return values vary by function: an age, a Boolean or null.
        K3Logger.d("FuseSdk extendFunctionExecute -> function：" + function + " params：" + params);
        if (TextUtils.equals("callJoinQQGroup", function)) {
            FuseActions.getInstance().joinQQGroup(activity);
            return null;

        } else if (TextUtils.equals("getUserAge", function)) {
            K3Logger.d("return user age : " + CommonBackLoginInfo.getInstance().age);
            return CommonBackLoginInfo.getInstance().age;

        } else if (TextUtils.equals("playFuseVideoAdEnable", function)) {
            // 判断sdk是否支持激励视频
            return false;

        } else if (TextUtils.equals("playFuseVideoAd", function) && callback instanceof KKKAdCallback) {
            return null;

        } else if (TextUtils.equals("openFuseWebView", function)) {
            FuseActions.getInstance().openWebFromJson(activity, params);
            return null;

        } else if (TextUtils.equals("getAgreementConfig", function)) {
            FuseActions.getInstance().requestAgreementConfig(callback);
            return null;

        } else if (TextUtils.equals("openAgreementTip", function)) {
            FuseActions.getInstance().openAgreement(activity, 1L);
            return null;

        } else if (TextUtils.equals("shareWechatEnable", function)) {
            return WxShareHelper.getInstance().isWxShareEnabled();

        } else if (TextUtils.equals("share", function)) {
            WxShareHelper.getInstance().share(activity, roleData, params, callback, channelExtend);
            return null;

        } else {
            // The two "Enable" queries are turned into false when the channel returns null, so the
            // game always gets a Boolean for them.
            Object result = channelExtend.extendChannelFunctionExecute(activity, function, params, callback);
            if ((TextUtils.equals("startLiveEnable", function)
                    || TextUtils.equals("openForumPageEnable", function))
                    && result == null) {
                return false;
            }
            return result;
        }
    }

    public void showExitDialog(Activity activity) {
        // This uses the Tencent yun-client flag, not the general yun-client flag used by the other
        // methods.
        if (MetaDataUtil.getTencentYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientShowExitDialog(activity);
        } else {
            FuseActions.getInstance().showExitTipsDialog(activity);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Each getter below returns false, 0, "" or null until attachBaseContext2 has set the config.
     */
    public boolean isH5Game() {
        return config != null && config.isH5Game;
    }

    public int getChannelId() {
        return config != null ? config.channelId : 0;
    }

    public String getChannelName() {
        return config != null ? config.channelName : "";
    }

    public String getChannelVersion() {
        return config != null ? config.channelVersion : "";
    }

    public JSONObject getExtAd() {
        return config != null ? config.extAd : null;
    }

    public KKKGameRoleData getRoleData() {
        return roleData;
    }

    public void clearRoleData() {
        roleData = null;
    }

    /**
     * The same constant is written into the config and the PackageInfo during attachBaseContext2.
     */
    public String getFuseVersion() {
        return "10.5.9";
    }

    /**
     * A non-empty yun-client package id takes precedence; otherwise the metadata package id is
     * used.
     */
    public String getPackageId(Context context) {
        if (MetaDataUtil.getYunClientEnable(context)) {
            String packageId = YunPluginManager.getInstance().invokeWeiClientGetPackageId();
            if (!TextUtils.isEmpty(packageId)) {
                return packageId;
            }
        }

        return MetaDataUtil.get3kPackageId(context);
    }

    /**
     * Precedence: a non-zero yun-client deploy id, then a configured deploy id parsed from
     * appContext metadata, then the platform channel id. A configured value that fails to parse,
     * such as "12a", gives 0.
     */
    public int getDeployId(Context context) {
        if (MetaDataUtil.getYunClientEnable(context)) {
            int deployId = YunPluginManager.getInstance().invokeWeiClientGetDeployId();
            if (deployId != 0) {
                return deployId;
            }
        }

        // The check and parse use appContext, while the fallback uses the passed context.
        if (MetaDataUtil.checkDeployId(appContext)) {
            int deployId = 0;
            try {
                deployId = Integer.parseInt(MetaDataUtil.getDeployId(appContext));
            } catch (Exception e) {
                e.printStackTrace();
                K3Logger.e("getPlatformChanleId 配置id出现异常！");
            }
            return deployId;
        } else {
            return MetaDataUtil.getPlatformChannelId(context);
        }
    }

    public void getCurrentActivityPause(Activity activity) {
        K3Logger.d("FuseSdk onPause");
        MediaSdk.getInstance().onPause(activity);
    }

    public void onResume3(Activity activity) {
        K3Logger.d("FuseSdk onResume");
        MediaSdk.getInstance().onResume(activity);
    }

    public void onDestroy3(Activity activity) {
        K3Logger.d("FuseSdk onDestroy 释放资源");
        // A null Activity skips all cleanup, including the receiver and the data client.
        if (activity == null) {
            return;
        }

        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().onDestroy(activity);
        }

        // The receiver is removed from currentActivity, whichever Activity is being destroyed.
        if (currentActivity != null && networkReceiver != null) {
            // 取消注册广播接收器
            currentActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // Stops the addiction checks and dialog, then shuts down media and the data client.
        AddictionManager.getInstance().stopPeriodicCheck();
        AddictionManager.getInstance().dismissExitDialog();
        MediaSdk.getInstance().onDestroy(activity);

        K3DataClient.onDestroy();
    }

    public void notifyResult(int code, int msgCode) {
        // Shows the result dialog on currentActivity, not on a caller-supplied Activity.
        LoginManager.getInstance().showOpenSuccessDialog(currentActivity, code, msgCode);
    }

    // 自定义广播接收器
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentActivity != null) {
                boolean connected = K3DeviceHelper.isNetworkConnected(context);
                FuseInitManager.getInstance().onNetworkChanged(connected);
            }
        }
    }

}
