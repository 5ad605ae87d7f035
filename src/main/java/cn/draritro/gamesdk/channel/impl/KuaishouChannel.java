/*
 * Connects the Kuaishou KwaiSdk to the BaseChannel contract. initApplication configures and starts
 * the SDK with an app id read from manifest meta-data. The SDK's asynchronous init listener
 * records a flag and a message, which notifyInitResult turns into an onInit callback once
 * fuseResponse is also set. init2 registers privacy consent, the account callback and a permission
 * delegate, then calls the same notifier, so whichever of init2 or the listener runs with both
 * pieces present reports the result. Login caches the SDK user id for order parameters, charge
 * maps the server's ext_channel_resp into a KwaiPayInfo, and lifecycle events are forwarded to
 * KwaiSdk through the activity field.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.permission.K3PermissionsGrantActivity;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.PermissionRequestDelegate;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaishouChannel extends BaseChannel {

    /**
     * Set only by the SDK init listener's onSuccess; login2 refuses to run while it is false, and
     * notifyInitResult uses it to choose code 0 or -1.
     */
    private boolean initialized = false; // 是否初始化成功
    /**
     * Stays null until the init listener fires, and notifyInitResult stays silent while it is
     * empty, so init2 can call it before the asynchronous result has arrived.
     */
    private String initResultMessage = null;
    /**
     * Read in initApplication; an empty value makes init2 fail early, and the value is sent as
     * app_id in order params.
     */
    private String appId = null;
    /**
     * Filled on successful login; if getOrderExtParams runs before that, the null value means
     * org.json drops the game_id key.
     */
    private String sdkUserId = null;

    // ============================================ base
    @Override
    public String getChannelVersion() {
        return "1.4.2.6183";
    }

    @Override
    public String getChannelName() {
        return "kuaishou";
    }

    // ============================================ application
    @Override
    public void initApplication(Application application) {
        // Application Init
        KwaiAppInfo applicationInfo = new KwaiAppInfo();
        // Not validated here; an empty or missing value is caught later in init2.
        appId = MetaDataUtil.getKuaiShouParams(application);
        applicationInfo.setAppId(appId);
        applicationInfo.setAppName(K3FileHelper.getAppName(application));
        // Tourist login is off, the floating view is on at location 0 as given, and the user popup
        // is off.
        applicationInfo.setAllowTourist(false);
        applicationInfo.setFloatSwitch(true);
        applicationInfo.setFloatViewLocation(0);
        applicationInfo.setUserPopup(false);
        // The listener can fire before or after init2, so both callbacks route through
        // notifyInitResult instead of calling fuseResponse directly.
        KwaiSdkInitConfig sdkInitConfig = new KwaiSdkInitConfig().setApplication(application).setAppInfo(applicationInfo).setInitListener(new KwaiInitListener() {
            @Override
            public void onSuccess(String channel) {
                initialized = true;
                initResultMessage = "kuaishou init -> onSuccess. channel=" + channel;
                notifyInitResult();
            }

            @Override
            public void onError(String msg) {
                // initialized stays false, so notifyInitResult reports -1 and login2 will refuse
                // to log in.
                initResultMessage = "kuaishou init -> onError. msg=" + msg;
                notifyInitResult();
            }
        });
        KwaiSdk.init(sdkInitConfig);
        // Given as a plain string, so it must be kept in step with the splash class's real name.
        KwaiSdk.setSplashActivityName("cn.draritro.gamesdk.WelcomeActivity");
    }

    // ============================================ init2
    @Override
    public void init2(Activity activity, KKKGameInitInfo sdkInitInfo, IFuseResponse response) {
        super.init2(activity, sdkInitInfo, response);
        K3Logger.d(K3LogMode.INIT, "kuaishou init");

        // check
        if (TextUtils.isEmpty(appId)) {
            K3Logger.d(K3LogMode.INIT, "kuaishou init fail. appId is empty");
            // Fails before any SDK callbacks are registered, so neither the account callback nor
            // the permission delegate is installed.
            if (fuseResponse != null) {
                fuseResponse.onInit(-1, "初始化失败");
            }
            return;
        }

        KwaiSdk.setPrivacyAgree();
        KwaiSdk.setCallback(sdkCallback);
        // Rather than prompting, the delegate checks each permission's current state and reports
        // straight back with the same requestCode. For example, with [A, B] where only A is held,
        // the result is [PERMISSION_GRANTED, PERMISSION_DENIED].
        KwaiSdk.setupPermissionDelegate(new PermissionRequestDelegate() {
            @Override
            public void requestPermission(int requestCode, String[] permissions) {
                // A null or empty request is dropped without any result being sent back to the
                // SDK.
                if (permissions == null || permissions.length == 0) {
                    return;
                }

                int[] grantResults = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    // Checks one permission at a time so each result slot lines up with its
                    // permission's index.
                    boolean isGranted = K3PermissionsGrantActivity.checkAllPermissionsGranted(KuaishouChannel.this.activity, new String[]{permissions[i]});
                    grantResults[i] = (isGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    K3Logger.d("kuaishou 代理申请权限" + permissions[i] + " isGranted=" + isGranted);
                }

                KwaiSdk.onRequestPermissionsResult(KuaishouChannel.this.activity, requestCode, permissions, grantResults);
            }
        });

        // notify result
        notifyInitResult();
    }

    // 通知初始化结果
    private void notifyInitResult() {
        // Both conditions are needed. Suppose onSuccess fires while fuseResponse is still null:
        // nothing is sent then, and the call at the end of init2 later reports 0.
        if (fuseResponse != null && !TextUtils.isEmpty(initResultMessage)) {
            K3Logger.d(K3LogMode.INIT, initResultMessage);
            if (initialized) {
                fuseResponse.onInit(0, "初始化成功");
            } else {
                fuseResponse.onInit(-1, "初始化失败");
            }
        }
    }

    // ============================================ createRole
    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {

    }

    // ============================================ login2
    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        // Stored so that lifecycle forwarding and the permission delegate use the activity that
        // started login.
        this.activity = activity;
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "kuaishou login");
        // Returns without any fuseResponse callback, so the caller receives no login result in
        // this case.
        if (!initialized) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "kuaishou login -> 未初始化成功，不能登录");
            return;
        }

        // login
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through K3MainThreadExecutor.
                KwaiSdk.login(new OnLoginResultListener() {
                    @Override
                    public void onSuccess(AccountModel accountModel) {
                        if (accountModel != null) {
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "kuaishou login -> onSuccess");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Cached for getOrderExtParams, which sends it as game_id.
                                sdkUserId = accountModel.getSdkUserId();
                                jsonObject.put("game_id", sdkUserId);
                                jsonObject.put("game_token", accountModel.getSdkToken());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (fuseResponse != null) {
                                fuseResponse.onLogin(0, "渠道登录成功", new ChannelLoginResult(jsonObject), null);
                            }
                        } else {
                            // A success callback without an account is reported to the caller as a
                            // login failure.
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "kuaishou login -> onSuccess. but accountModel is null");
                            if (fuseResponse != null) {
                                fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                            }
                        }

                    }

                    @Override
                    public void onFail(int errCode) {
                        K3Logger.e(K3LogMode.LOGIN_REGISTER, "kuaishou login -> onFail. errorCode=" + errCode);
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                        }
                    }
                });
            }
        });
    }

    // ============================================ getOrderExtParams
    @Override
    public OrderExtParams getOrderExtParams(final Activity activity, KKKGameChargeInfo sdkChargeInfo) {
        // Combines appId, the SDK channel, the cached user id and the charge's role, server and
        // product fields into one JSON object.
        try {
            JSONObject extParams = new JSONObject();
            extParams.put("app_id", appId);
            extParams.put("channel_id", KwaiSdk.getChannel());

            extParams.put("game_id", sdkUserId);
            extParams.put("role_id", sdkChargeInfo.getRoleId());
            extParams.put("role_name", sdkChargeInfo.getRoleName());
            extParams.put("role_level", sdkChargeInfo.getRoleLevel());

            extParams.put("server_id", sdkChargeInfo.getServerId());
            extParams.put("server_name", sdkChargeInfo.getServerName());

            extParams.put("product_id", sdkChargeInfo.getProductIdCp());
            extParams.put("product_name", sdkChargeInfo.getProductName());
            extParams.put("product_desc", sdkChargeInfo.getDes());
            extParams.put("money", sdkChargeInfo.getAmount()); // 金额

            return new OrderExtParams(extParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // ============================================ charge
    @Override
    public void charge(final Activity activity, final KKKGameChargeInfo sdkChargeInfo, JSONObject orderResponse) {
        K3Logger.d(K3LogMode.PAY, "kuaishou charge");
        this.activity = activity;
        // Returns without any callback, so the pay flow simply stops.
        if (null == sdkChargeInfo || null == orderResponse) {
            K3Logger.d(K3LogMode.PAY, "kuaishou charge. sdkChargeInfo or orderResponse is null");
            return;
        }

        // Defaults are empty strings. Missing keys, a missing ext_channel_resp or malformed JSON
        // leave them empty, and the charge still proceeds.
        String orderId = "";
        String notifyUrl = "";
        String currencyType = "";
        String extension = "";
        String userIp = "";
        String sign = "";
        try {
            // Each field is optional and is copied only when its key is present.
            if (orderResponse.has("ext_channel_resp")) {
                JSONObject ext_channel_resp = orderResponse.getJSONObject("ext_channel_resp");
                if (ext_channel_resp.has("order_id")) {
                    orderId = ext_channel_resp.getString("order_id");
                }
                if (ext_channel_resp.has("notify_url")) {
                    notifyUrl = ext_channel_resp.getString("notify_url");
                }
                if (ext_channel_resp.has("currency_type")) {
                    currencyType = ext_channel_resp.getString("currency_type");
                }
                if (ext_channel_resp.has("extension")) {
                    extension = ext_channel_resp.getString("extension"); // 透传
                }
                if (ext_channel_resp.has("user_ip")) {
                    // 玩家当前所在IP
                    userIp = ext_channel_resp.getString("user_ip");
                }
                if (ext_channel_resp.has("sign")) {
                    // 签名字符串
                    sign = ext_channel_resp.getString("sign");
                }
            } else {
                K3Logger.d(K3LogMode.PAY, "kuaishou 下单返回ext_channel_resp字段为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.PAY, "kuaishou 下单返回json结构异常");
        }

        final KwaiPayInfo payInfo = new KwaiPayInfo();
        payInfo.roleId = sdkChargeInfo.getRoleId(); // 角色id
        payInfo.roleName = sdkChargeInfo.getRoleName(); // 角色名称
        payInfo.roleLevel = sdkChargeInfo.getRoleLevel(); // 角色等级
        payInfo.serverId = sdkChargeInfo.getServerId(); // 区服id
        payInfo.serverName = sdkChargeInfo.getServerName(); // 区服名称
        payInfo.productId = sdkChargeInfo.getProductIdCp(); // 商品id
        payInfo.productName = sdkChargeInfo.getProductName(); // 商品名称
        // The quantity is fixed at 1, so price carries the whole charge amount.
        payInfo.productNum = 1; // 商品数量
        payInfo.productDesc = sdkChargeInfo.getDes(); // 商品描述
        payInfo.price = sdkChargeInfo.getAmount(); // 商品价格
        payInfo.currencyType = currencyType; // 币种
        payInfo.notifyUrl = notifyUrl; // 回调url
        payInfo.userIp = userIp; // 玩家当前所在IP
        payInfo.extension = extension; // 透传
        payInfo.orderId = orderId; // 订单id
        payInfo.sign = sign; // 签名字符串
        K3Logger.d(K3LogMode.PAY, "kuaishou charge. " + payInfo.toString());

        // The payment itself is started on the main thread by KwaiPayTask with this channel and
        // payInfo.
        K3MainThreadExecutor.execute(new KwaiPayTask(this, payInfo));
    }

    // ============================================ exit
    @Override
    public boolean hasExitView2() {
        // Returning true tells the caller that this channel supplies its own exit UI through
        // showExitView2.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        // Returns true as soon as the exit task is scheduled, before the player has answered.
        K3MainThreadExecutor.execute(new KwaiExitTask(this));
        return true;
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
    }

    // ============================================ activity listener
    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // 转发给渠道sdk
        KwaiSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Uses the stored activity field, set by login2, charge and reLogin, since no activity is
        // passed in.
        KwaiSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged2(Configuration configuration) {
        KwaiSdk.onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResults) {
        // Unboxes Integer[] into the int[] the SDK expects, so every element must be non-null. A
        // null array is forwarded as null.
        int[] results = null;
        if (grantResults != null) {
            results = new int[grantResults.length];
            for (int i = 0; i < grantResults.length; i++) {
                results[i] = grantResults[i];
            }
        }
        KwaiSdk.onRequestPermissionsResult(activity, requestCode, permissions, results);
    }
    // ============================================ other

    private final KwaiSdkCallback sdkCallback = new KwaiSdkCallback() {
        // Switching accounts is done by logging off; KwaiSwitchLogoffListener, bound to this
        // channel, handles the outcome.
        @Override
        public void switchAccount() {
            // Does nothing until an activity has been stored.
            if (activity == null) {
                return;
            }
            K3Logger.d(K3LogMode.PAY, "kuaishou switchAccount");
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    KwaiSdk.logoff(new KwaiSwitchLogoffListener(KuaishouChannel.this));
                }
            });
        }

        @Override
        public void forceLogout() {
            // Reported as a logout with code 0 whenever a response is set, whether or not an
            // activity is stored.
            K3Logger.d(K3LogMode.PAY, "kuaishou forceLogout");
            if (fuseResponse != null) {
                fuseResponse.onLogout(0, "账号登出");
            }
        }

        @Override
        public void onPrivacyAgree(boolean isFirst) {
            // Only logged; privacy consent itself is set in init2.
            K3Logger.d(K3LogMode.PAY, "kuaishou onPrivacyAgree");
        }
    };

    @Override
    public void reLogin(Activity activity) {
        // Stores the activity, then logs off through KwaiLogoffTask on the main thread.
        K3Logger.d(K3LogMode.NONE, "kuaishou reLogin");
        this.activity = activity;

        K3MainThreadExecutor.execute(new KwaiLogoffTask(this));
    }

}
