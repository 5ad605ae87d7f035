/*
 * Adapts the Mumayi payment SDK to the BaseChannel contract, turning its callbacks into
 * IFuseResponse results. init2 creates the PaymentCenterInstance and registers the login, logout,
 * real-name verification and trade callbacks; login2, charge and the role methods do their work
 * only after that setup succeeded. A login is reported straight from the login callback when it
 * already carries real-name data, or later from the verification callback using the uid and token
 * parked in pendingUid and pendingToken. A logout sets changeUserPending, which marks the next
 * reported login as a user change or, on resume with no new login, leads to onLogout. The floating
 * user-center window is shown on resume and closed on pause.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;

import org.json.JSONException;
import org.json.JSONObject;

public class MumayiChannel extends BaseChannel{

    /**
     * Set only by an init2 that finds an app id; it stays null otherwise, which makes login2 fail
     * and sendRoleData do nothing.
     */
    private PaymentCenterInstance paymentCenter = null;
    /**
     * Obtained on a login success; charge refuses to pay while it is null, so no payment can start
     * before a login succeeds.
     */
    private PaymentUsercenterContro usercenterContro = null;
    /**
     * Epoch milliseconds of the last accepted login2 call, also refreshed when onResume2 reports a
     * logout; it drives the 2000 ms throttle.
     */
    private long lastLoginTime = 0L;
    protected Activity activity2;
    /**
     * True from a login success until a logout success; decides whether onResume2 shows the
     * floating window and whether a pending user change ends in onLogout.
     */
    private boolean loggedIn = false;
    /**
     * Raised by a logout, copied into isChangeUser of the next reported login and then cleared, or
     * cleared by onResume2.
     */
    private boolean changeUserPending = false;
    /**
     * Holds the uid of a login that arrived without real-name data, until the verification
     * callback; empty means nothing is waiting.
     */
    private String pendingUid = "";
    private String pendingToken = "";
    private String uid;
    private String token;

    @Override
    public String getChannelVersion() {
        return "4.1.8";
    }

    @Override
    public String getChannelName() {
        return "mumayi";
    }

    @Override
    public void init2(final Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        super.init2(activity, initInfo, fuseResponse);
        activity2 = activity;
        String appId = MetaDataUtil.getAppIdSting(activity);
        K3Logger.d(K3LogMode.INIT, "mumayi init. appid=" + appId);
        // An empty or null app id ends setup with onInit(-1) before any SDK object exists, so
        // paymentCenter stays null.
        if (TextUtils.isEmpty(appId)) {
            K3Logger.d(K3LogMode.INIT, "mumayi init fail. ");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1, "初始化失败");
            }
            return;
        }
        paymentCenter = PaymentCenterInstance.getInstance(activity);//实例化支付初始

        paymentCenter.setTestMode(false);
        paymentCenter.initial(appId, K3FileHelper.getAppName(activity));
        paymentCenter.checkFloatPermission();//检测弹窗权限

        // 配置登录回调函数接口
        paymentCenter.setLoginCallBack(new ILoginCallback() {
            // The floating window is shown and loggedIn set before uid and token are checked, so
            // both hold even when this login is then reported as failed.
            @Override
            public void onLoginSuccess(String arg0) {
                usercenterContro = paymentCenter.getUsercenterApi(activity);
                usercenterContro.showFloat();
                loggedIn = true;
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi登陆成功的回调数据   ----->");

                try {
                    // Input that is not JSON, or that lacks uid or token, makes getString throw
                    // JSONException, which lands in the catch below with onLogin(-1).
                    JSONObject jsonObject = new JSONObject(arg0);
                    uid = jsonObject.getString("uid");
                    token = jsonObject.getString("token");

                    // getString accepts empty strings, so empty values are rejected here.
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(-1, "mumayi渠道登录失败，缺失登陆参数uid或token", null, null);
                        }
                        return;
                    }
                    // With both real-name keys present, the login is reported at once with token,
                    // real_name, id_card and uid packed into the result's JSON; otherwise it waits
                    // for the verification callback.
                    if (jsonObject.has("real_name") && jsonObject.has("id_card")) {
                        String real_name = jsonObject.getString("real_name");
                        String id_card = jsonObject.getString("id_card");
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi login success."
                                + " uid=" + uid);
                        JSONObject tokenObject = new JSONObject();
                        tokenObject.put("token", token);
                        tokenObject.put("real_name", real_name);
                        tokenObject.put("id_card", id_card);
                        tokenObject.put("uid", uid);
                        ChannelLoginResult channelLoginResult = new ChannelLoginResult(tokenObject);
                        // A logout since the last report marks this login as a change of user, and
                        // the flag is cleared right after reporting.
                        channelLoginResult.isChangeUser = changeUserPending;
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
                        }
                        changeUserPending = false;
                    } else {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "等待用户实名成功后回调");
                        // Only the latest deferred login is kept; a second one before verification
                        // overwrites these values.
                        pendingUid = uid;
                        pendingToken = token;
                    }
                } catch (JSONException e) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi onLoginSuccess json解析异常");
                    e.printStackTrace();
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "mumayi渠道登录失败，json解析异常", null, null);
                    }
                }
            }

            @Override
            public void onLoginFail(String code, String message) {
                // The SDK's code and message go only to the log; the caller gets -1 with a fixed
                // text.
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi登陆失败的回调数据   ----->" + code + "|" + message);
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
            }
        });

        //设置注销回调函数接口
        paymentCenter.setLogoutCallback(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess(String arg0) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi注销成功的回调数据   ----->" + arg0);
                changeUserPending = true;
                loggedIn = false;
            }

            @Override
            public void onLogoutFail(String arg0) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi注销失败的回调数据   ----->" + arg0);
            }
        });

        //设置实名认证回调
        paymentCenter.setVerificationCallback(new IVerificationCallback() {
            @Override
            public void onVerification(String name, String cardNum, String age, String message) {
                if (!TextUtils.isEmpty(pendingUid) && !TextUtils.isEmpty(pendingToken)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", pendingToken);
                        jsonObject.put("real_name", name);
                        jsonObject.put("id_card", cardNum);
                        jsonObject.put("uid", pendingUid);
                        ChannelLoginResult channelLoginResult = new ChannelLoginResult(jsonObject);
                        channelLoginResult.isChangeUser = changeUserPending;
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
                        }
                        changeUserPending = false;
                    } catch (JSONException e) {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi onLoginSuccess json解析异常");
                        e.printStackTrace();
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(-1, "mumayi渠道登录失败，json解析异常", null, null);
                        }
                    }
                    // The pending pair is cleared whether or not the result could be built, so one
                    // verification reports at most one login.
                    pendingUid = "";
                    pendingToken = "";
                }

            }
        });

        //设置支付回调函数接口
        paymentCenter.setTradeCallback(new ITradeCallback() {
            @Override
            public void onTradeSuccess(String s, int i, Intent intent) {
                K3Logger.d(K3LogMode.PAY, "mumayi onPaySuccess. ");
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(0, null);
                }
            }

            @Override
            public void onTradeFail(String s, int i, Intent intent) {
                K3Logger.d(K3LogMode.PAY, "mumayi onPayFailed. code=" + i
                        + " msg=" + s);
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2, null);
                }
            }
        });
        K3Logger.d(K3LogMode.INIT, "mumayi init success. ");
        // Reached only after every callback is registered.
        if (this.fuseResponse != null) {
            this.fuseResponse.onInit(0, "渠道初始化成功");
        }
    }

    /**
     * Fetches user info and opens the SDK login screen; the outcome arrives later through the
     * login callbacks registered in init2.
     */
    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi login");
        // Calls within 2000 ms of the last accepted one are dropped silently. With lastLoginTime
        // at 10000, a call at 11500 returns and one at 12001 proceeds. The time is stored before
        // the null check, so a failed attempt also starts a new window.
        if (System.currentTimeMillis() - lastLoginTime <= 2000) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi login 过于频繁");
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        if (paymentCenter == null) {
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1, "渠道登录失败", null, null);
            }
            return;
        }
        paymentCenter.findUserInfo();
        paymentCenter.go2Login(activity);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject sdkInfo) {
        K3Logger.d(K3LogMode.PAY, "mumayi charge");
        if(usercenterContro == null){
            if(this.fuseResponse != null){
                this.fuseResponse.onPayFinish(-2,null);
            }
            return;
        }
        String productName = chargeInfo.getProductName();
        if(TextUtils.isEmpty(productName)){
            productName = "道具充值";
        }
        // The amount is divided by 100 and sent as a decimal string: 1250 becomes "12.5" and 600
        // becomes "6.0".
        String money = Double.toString(Double.valueOf(chargeInfo.getAmount()) /100);
        K3Logger.d(K3LogMode.PAY, "mumayi charge amount"+money);

        // The result comes back through the trade callback registered in init2, not from this
        // call.
        usercenterContro.pay(activity, productName, money, chargeInfo.getOrderId());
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
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        sendRoleData(activity,roleData);
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        sendRoleData(activity,roleData);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        sendRoleData(activity,roleData);
    }

    /**
     * Shared by role create, role login and level update. Server name, role name and level go to
     * the SDK in that order. A level like "12a" throws on parsing and is caught and logged after
     * area and name were already set.
     */
    private void sendRoleData(Activity activity,KKKGameRoleData roleData){
        try {
            if(paymentCenter == null){
                return ;
            }
            paymentCenter.setUserArea(roleData.getServerName());
            paymentCenter.setUserName(roleData.getRoleName());
            paymentCenter.setUserLevel(Integer.parseInt(roleData.getRoleLevel()));
        }catch (Exception e){
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi sendRole异常");
            e.printStackTrace();
        }

    }

    @Override
    public void onResume2(final Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi onResume");
        if (usercenterContro != null && loggedIn) {
            usercenterContro.showFloat();
        }
        // Settles a logout seen since the last resume by closing the window. If no new login came
        // after it, the caller gets onLogout(0) and the throttle restarts, so a login2 within 2000
        // ms is ignored.
        if (changeUserPending) {
            changeUserPending = false;
            if (usercenterContro != null) {
                usercenterContro.closeFloat();
            }
            if (loggedIn) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi 切换账号后重新登陆");
            } else {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "mumayi 切换账号后未登陆");
                lastLoginTime = System.currentTimeMillis();
                fuseResponse.onLogout(0,"账号注销");
            }
        }
    }

    @Override
    public void onPause2(Activity activity) {
        if (usercenterContro != null) {
            usercenterContro.closeFloat();
        }
    }
}
