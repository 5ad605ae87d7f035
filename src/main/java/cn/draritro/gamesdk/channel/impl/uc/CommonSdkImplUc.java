/*
 * Adapts the shared channel base to the UC game SDK. init2 registers one event receiver and starts
 * the SDK; the receiver's subscribed handlers later turn SDK callbacks into calls on the inherited
 * fuseResponse. The initialized flag is set only by the init-success handler and gates login2 and
 * reLogin, so those do nothing until the SDK has reported a successful start. Login events go
 * through notifyLoginResult, which builds the verification data for the game, and charge signs its
 * order parameters with generateSign before calling pay. Role events are funneled into
 * submitRoleData2 on a worker thread, the exit dialog is posted to the main thread, and onDestroy2
 * unregisters the receiver.
 */
package cn.draritro.gamesdk.channel.impl.uc;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.uc.gamesdk.UCGameSdk;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdkImplUc extends BaseChannel {
    /**
     * Set to true only by the init-success handler and never reset in this class; it also makes a
     * repeated init2 skip registering a second receiver.
     */
    private boolean initialized = false;
    /**
     * Kept so onDestroy2 can unregister the same receiver instance; it stays null until init2 gets
     * past the initialized check.
     */
    private SDKEventReceiver eventReceiver;

    @Override
    public String getChannelVersion() {
        return "9.7.5.1_7.7.1.0";
    }

    @Override
    public String getChannelName() {
        return "uc";
    }

    @Override
    public void init2(final android.app.Activity activity, KKKGameInitInfo initInfo, final IFuseResponse fuseResponse) {
        // Runs before the initialized check, so even a repeated init2 still passes its arguments
        // to the base class.
        super.init2(activity, initInfo, fuseResponse);
        if(initialized) {
            return;
        }
        // These handler methods are private and never called from this class; they are reached
        // only through the Subscribe annotations on the receiver registered below.
        eventReceiver = new SDKEventReceiver() {

            @Subscribe(event = 1)
            private void onInitSucc() {
                // Set before the game is told, so a login2 issued from inside onInit already sees
                // the flag.
                initialized = true;
                K3Logger.d(K3LogMode.INIT,"uc onInitSucc");
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onInit(0, "初始化成功");
                }
            }

            // Leaves initialized false, so login2 and reLogin keep returning without doing
            // anything.
            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                K3Logger.d(K3LogMode.INIT,"uc onInitFailed. msg=" + msg);
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onInit(-1, "初始化失败");
                }
            }

            // Passes isSwitch true, so once the game invokes the follow-up callback,
            // notifyLoginResult also reports the switch back to UC.
            @Subscribe(event = 23)
            private void onAccountSwitchRequest(String sid) {
                K3Logger.d("uc onAccountSwitchRequest:" + sid);
                notifyLoginResult(sid, true);
            }

            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc onLoginSucc");
                // With isSwitch false, the follow-up callback does nothing after the login is
                // reported.
                notifyLoginResult(sid, false);
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                K3Logger.d("uc onLoginFailed");
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    // Both the login result and the follow-up callback are passed as null.
                    CommonSdkImplUc.this.fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }

            }

            @Subscribe(event = 13)
            private void onLogoutSucc() {
                K3Logger.d("uc onLogoutSucc");

                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onLogout(0, "账号登出");
                }
            }

            // Only logs; the game receives no callback for this event.
            @Subscribe(event = 14)
            private void onLogoutFailed() {
                K3Logger.d("uc onLogoutFailed");
            }

            // Both exit handlers report through onExit: code 0 here and -1 in the cancel handler,
            // so the game tells the outcomes apart by state.
            @Subscribe(event = 15)
            private void onExit(String data) {
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onExit(0, "游戏退出");
                }
            }

            @Subscribe(event = 16)
            private void onExitCanceled(String data) {
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onExit(-1, "继续游戏");
                }
            }

            /**
             * 创建订单成功
             */
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                // Log only; the order details are not forwarded to fuseResponse.
                K3Logger.d(getChannelName() + "uc onCreateOrderSucc");
                if (null != orderInfo) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId())).append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                            .append(String.format("'payWay':'%s'", orderInfo.getPayWay())).append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    K3Logger.d(getChannelName() + " create order: " + sb);
                } else {
                    K3Logger.d(getChannelName() + " create order: is null");
                }
            }

            /**
             * 用户退出支付
             */
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                // Log only; the game gets no pay-cancel callback from this class.
                K3Logger.d("uc onPayUserExit");
                if (null != orderInfo) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId())).append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                            .append(String.format("'payWay':'%s'", orderInfo.getPayWay())).append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    K3Logger.d(getChannelName() + " create order: " + sb);
                }

            }

            // Shares event number 23 with the sid-taking handler above; this one takes no argument
            // and reports a logout with code 0 instead of a login.
            @Subscribe(event = 23)
            private void onAccountSwitchRequest() {
                K3Logger.d("uc onAccountSwitchRequest");
                if(CommonSdkImplUc.this.fuseResponse != null) {
                    CommonSdkImplUc.this.fuseResponse.onLogout(0, "切换账号");
                }
            }
        };
        // Registered before initSdk, so the init result already has a receiver to arrive at.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);  // 通过该方法来监听状态的改变
        K3Logger.d("init uc registerSDKEventReceiver ");
        ParamInfo gameParamInfo = new ParamInfo();
        int cpid = MetaDataUtil.getCPID(activity);
        // A cpid of 0 is treated as absent, and the SDK parameter is left unset.
        if (cpid != 0) {
            gameParamInfo.setCpId(cpid);
        }

        String[] ucParams = MetaDataUtil.getUCParams(activity);
        // Exactly two values are required, the game id and then the server id. Otherwise the game
        // gets -1 and initSdk is never called, so initialized stays false while the receiver stays
        // registered.
        if(ucParams == null || ucParams.length != 2 ) {
            K3Logger.d(K3LogMode.INIT,"初始化失败，参数错误");
            if(this.fuseResponse != null) {
                this.fuseResponse.onInit(-1,"初始化失败，参数错误");
            }
            return;
        }
        // parseInt throws NumberFormatException for non-numeric text; nothing here catches it, so
        // it propagates out of init2.
        gameParamInfo.setGameId(Integer.parseInt(ucParams[0]));        // uc后台游戏id
        gameParamInfo.setServerId(Integer.parseInt(ucParams[1]));      // uc后台区服id
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(false);               // 是否显示切换账号按钮
        gameParamInfo.setOrientation(this.initInfo.isLandScape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT); // 屏幕方向

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);  // 游戏参数设置
        sdkParams.put("debugMode", false); // 是否是调试模式
        // getDataString returns null when the launch intent carries no data URI, and that null is
        // passed on unchanged.
        String pullupInfo = activity.getIntent().getDataString();   // 拉起信息
        K3Logger.d("uc pullupInfo " + pullupInfo);
        sdkParams.put("pullup_info", pullupInfo);
        sdkParams.put("game_had_request_permission", false); // 游戏是否已经申请过权限
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            K3Logger.d("uc initSdk");
        } catch (AliLackActivityException e) {
            K3Logger.d(K3LogMode.INIT,"uc init exception. " + e.getMessage());
            e.printStackTrace();
        }
        
    }

    /**
     * Packs the session id and ids read from manifest meta-data into a JSON object. It hands them
     * to fuseResponse.onLogin as a ChannelLoginResult, together with an IResponse for the receiver
     * to call once it has handled the login.
     */
    private void notifyLoginResult(String sid, final boolean isSwitch) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("sid", sid);
            // Reads meta-data through the inherited activity field, not a parameter, so it relies
            // on login2 or another entry point having stored a current activity.
            extra.put("cpId", MetaDataUtil.getCPID(activity));
            extra.put("gameId", MetaDataUtil.getAppId(activity));
            extra.put("channelId", "0");
            extra.put("serverId", MetaDataUtil.getServerSeqNum(activity));

            // getChannelName returns "uc" in this class, so this branch runs only if a subclass
            // overrides the name.
            if(getChannelName().equals("wandou")) {
                extra.put("platform_api_version", "2");
            }
            if(this.fuseResponse != null) {
                this.fuseResponse.onLogin(0, "渠道登录成功",
                        new ChannelLoginResult(extra),
                        new IResponse() {
                            @Override
                            public void onResponse(int state, String msg, Object extras) {
                                // Casts extras to JSONObject; any other non-null value would throw
                                // ClassCastException here.
                                handleResponse(state, msg, (JSONObject) extras);
                            }

                            public void handleResponse(int state, String msg, JSONObject extras) {
                                // For a switch, tells UC the switch succeeded; state and msg are
                                // ignored and success is always true. accountId is whatever
                                // CommonBackLoginInfo holds when the callback runs, so that
                                // singleton must already be updated by then.
                                if(isSwitch) {
                                    K3Logger.d(K3LogMode.LOGIN_REGISTER,"notify uc switchUcAccount");
                                    SDKParams params = new SDKParams();
                                    params.put("accountId", CommonBackLoginInfo.getInstance().userId);
                                    params.put("sid", sid);
                                    params.put("success", true);
                                    try {
                                        UCGameSdk.defaultSdk().switchAccountCallback(activity, params);
                                    } catch (Exception e) {
                                        K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc switchUcAccount exception." + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                );
            }

        } catch (JSONException e) {
            // A JSONException from put ends the method here, and onLogin is not called.
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc onLoginSucc exception.");
        }
    }

    /**
     * 登录
     * @param activity
     */
    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc login");
        // Without initialization this returns silently, with no fuseResponse callback.
        if(!initialized) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc login -> 未初始化成功，不能登录");
            return;
        }
        // Stored for notifyLoginResult, which reads meta-data through this field when the login
        // event arrives.
        this.activity = activity;
        try {
            // The outcome arrives through the login-success or login-failed handler, not from this
            // call.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliNotInitException e) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc login AliNotInitException. " + e.getMessage());
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"uc login AliLackActivityException. " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 支付
     * @param activity
     * @param chargeInfo
     */
    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject ext) {
        K3Logger.d(K3LogMode.PAY, "uc charge");
        this.activity = activity;
        Map<String, String> params = new HashMap<>();
        params.put("callbackInfo", chargeInfo.getCallBackInfo());
        params.put("serverId", chargeInfo.getServerId());
        params.put("roleId", chargeInfo.getRoleId());
        params.put("roleName", chargeInfo.getRoleName());
        params.put("grade", chargeInfo.getRoleLevel());
        params.put("notifyUrl", chargeInfo.getChannelNotifyUrl());
        // The amount is divided by 100, so 600 gives "6.00". The ".00" pattern prints values below
        // one without a leading zero, so 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat(".00");
        String price = df.format(chargeInfo.getAmount() / 100);
        K3Logger.d("price = " + price);
        params.put("amount", price);

        // cp订单号
        params.put("cpOrderId", chargeInfo.getOrderId());
        // Taken from the CommonBackLoginInfo singleton, so charging assumes a completed login has
        // filled userId.
        params.put("accountId", CommonBackLoginInfo.getInstance().userId);
        K3Logger.d("Chargeuid = " + CommonBackLoginInfo.getInstance().userId);
        params.put("signType", "MD5");
        SDKParams sdkParams = new SDKParams();
        // The untyped copy lets the String map go into putAll. The signature is computed from
        // params, which holds no "sign" key, and generateSign skips signType.
        HashMap hashMap = new HashMap(params);
        sdkParams.putAll(hashMap);
        sdkParams.put("sign", generateSign(params, MetaDataUtil.getAppkey(activity)));

        try {
            // The pay outcome is not reported through fuseResponse here; the order events only
            // log.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts keys, concatenates key=value pairs with no separator, appends the key, strips '&' and
     * returns the MD5 in lower case. For example, {amount=6.00, accountId=u1} with key k hashes
     * "accountId=u1amount=6.00k".
     */
    public static String generateSign(Map<String, String> data, String key) {
        // TreeMap orders entries by natural String order, which makes the signature independent of
        // the caller's map order.
        Map<String, String> sortedParams = new TreeMap<String, String>(data);
        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();
        StringBuilder basestring = new StringBuilder(1024);

        for (Map.Entry<String, String> param : entrys) {
            // sign and signType are left out of the signed string even though signType is sent. An
            // entry with a null value is dropped entirely, key included.
            if (("sign".equals(param.getKey()) == false) &&
                    ("signType".equals(param.getKey()) == false)) {
                if (param.getValue() != null) {
                    basestring.append(param.getKey()).append("=").append(param.getValue());
                }
            }
        }

        // 日志中不输出签名密钥
        K3Logger.d("要签名的参数：" + basestring);

        // The key follows the last value directly, with no separator.
        basestring.append(key);

        // replaceAll removes every '&' from the whole string, including any inside values or the
        // key, before hashing.
        String mariSignStr = K3EncryptionHelper.encodeByMD5(basestring.toString().replaceAll("&", ""));

        //对报文中数据加密md5
        return mariSignStr.toLowerCase();
    }

    /**
     * 注销
     * @param activity
     */
    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("uc reLogin");
        this.activity = activity;
        // Without initialization this returns silently; otherwise the logout result arrives
        // through the logout handlers.
        if(!initialized) {
            K3Logger.d("uc reLogin -> 未初始化成功，不能注销接口");
            return;
        }

        try {
            // Exceptions are only printed; the game gets no failure callback.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色登陆
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData data) {
        // Only roleLogin2 stores the activity; roleCreate2 and roleLevelUpdate pass theirs on
        // without storing it.
        this.activity = activity;
        K3Logger.d("uc roleLogin data:" + data.toString());
        submitRoleData2(activity, data);
    }

    /**
     * 创建角色
     */
    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData data) {
        K3Logger.d("uc roleCreate data:" + data.toString());
        submitRoleData2(activity, data);
    }

    /**
     * 角色升级
     */
    @Override
    public void roleLevelUpdate(Activity context, KKKGameRoleData data) {
        K3Logger.d("uc roleUpdate data:" + data.toString());
        submitRoleData2(context, data);
    }


    /**
     * 在线程池中向UC提交角色数据
     */
    private static void submitRoleData2(final Activity activity, final KKKGameRoleData data) {
        // Static and using only its parameters, so the pooled task does not touch instance state.
        // The calling thread returns immediately, and failures stay in the log.
        K3ThreadManager.get().execute(new Runnable() {
            @Override
            public void run() {
                // An empty creation time is only logged; the parse below then fails and 0 is sent.
                if (TextUtils.isEmpty(data.getRoleCTime())) {
                    android.util.Log.e("K3Log", "DATA.GETROLECTIME() IS NULL, UC审核会被拒!!!");
                }
                long roleCTime = 0;
                try {
                    // Long.valueOf throws NumberFormatException for null or non-digit text; it is
                    // caught, so for example "abc" leaves roleCTime at 0.
                    roleCTime = Long.valueOf(data.getRoleCTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e("K3Log", "rolectime exception " + e.getMessage());
                }

                long roleLevel = 0;
                try {
                    // Same fallback for the level: "12" becomes 12L, while an unparsable value
                    // sends 0.
                    roleLevel = Long.valueOf(data.getRoleLevel());
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e("K3Log", "rolelevel exception " + e.getMessage());
                }

                android.util.Log.e("K3Log", "RoleCTime IS " + roleCTime);
                SDKParams params = new SDKParams();
                params.put("roleId", data.getRoleId());
                params.put("roleName", data.getRoleName());
                // Level and creation time go to UC as long values; the other fields are passed as
                // returned by data.
                params.put("roleLevel", roleLevel);
                params.put("zoneId", data.getServerId());
                params.put("zoneName", data.getServerName());
                params.put("roleCTime", roleCTime);
                try {
                    UCGameSdk.defaultSdk().submitRoleData(activity, params);
                    android.util.Log.e("K3Log", "uc submitRoleData");
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e("K3Log", "uc submitRoleData exception:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean hasExitView2() {
        // Tells the caller that this channel supplies its own exit dialog, so exit goes through
        // showExitView2.
        return true;
    }

    @Override
    public boolean showExitView2(final Activity activity) {
        this.activity = activity;
        // Posted to the main thread, so the method returns true before the dialog appears; the
        // player's choice arrives through the exit and exit-canceled handlers.
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return true;
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        // eventReceiver is null only if init2 never ran, so the check prevents unregistering
        // nothing.
        if(eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }
}
