/*
 * Bridges the LB channel SDK to the fuse layer: init2 starts the SDK, then registers one listener
 * that turns LB pay, logout, login and exit results into fuseResponse callbacks. Login, logout,
 * pay and role-data calls are forwarded to LBUser, LBPay and LBData, and the lifecycle hooks to
 * LBSDK. Since the listener is only registered in init2, no LB result reaches the game before
 * init2 has run. Two pieces of state link the callbacks to the calls: userId, filled on login
 * success and sent with role data, and loggedOut, set by the logout callback and consumed by the
 * next login2.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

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

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class LbChannel extends BaseChannel {

    /**
     * Filled from the same LB username as userId on login success; only passed on in
     * ChannelLoginResult.
     */
    private String userName;
    /**
     * Empty until an LB login succeeds; submitRoleData sends it as uid, so role data sent before
     * login carries "".
     */
    public String userId = "";

    /**
     * 防登录回调标志 ---- 在注销回调里赋值true，在登录里验证为true时赋值false并跳过本次登录，避免登录两次。
     */
    private boolean loggedOut = false;

    @Override
    public String getChannelVersion() {
        return "5.4.3";
    }

    @Override
    public String getChannelName() {
        return "lb";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo,
                      IFuseResponse response) {
        K3Logger.d(K3LogMode.INIT, "lb init");
        // Order inside init2: parent init, LB init, LB onCreate, listener registration, version
        // check, then the init result.
        super.init2(activity, kkkGameInitInfo, response);

        //初始化SDK
        LBSDK.getInstance().init(activity);
        //整合初始化生命周期
        LBSDK.getInstance().onCreate();

        LBSDK.getInstance().setSDKListener(new ILBSDKListener() {
            @Override
            public void onResult(Response response) {// 回调信息
                K3Logger.d("普通回调 " + response.getCode());
                // Plain results are only logged; code 1 and every other code take no action.
                switch (response.getCode()) {
                    case 1:
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPayResult(Response response) {
                K3Logger.d("onPayResult : code = " + response.getCode() + " msg = " + response.getMsg());
                // Only code 1 counts as paid (0); every other code is reported as -2, and the LB
                // message is logged but not forwarded.
                if (response.getCode() != 1) {
                    if (fuseResponse != null) {
                        fuseResponse.onPayFinish(-2, null);
                    }
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onPayFinish(0, null);
                    }
                }
            }

            @Override
            public void onLogout(Response response) {
                K3Logger.d("注销回调 " + response.getCode());
                // Set before the code is checked, so even a failed logout makes the next login2 be
                // skipped.
                loggedOut = true;
                switch (response.getCode()) {
                    case 1:
                        if (fuseResponse != null) {
                            fuseResponse.onLogout(0, "切换账号");
                        }
                        break;
                    default:
                        if (fuseResponse != null) {
                            fuseResponse.onLogout(-1, "切换账号失败");
                        }
                        break;
                }
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // Only code 1 reaches fuseResponse; code 0 and unknown codes report nothing, so a
                // failed LB login produces no onLogin call.
                switch (loginResult.getCode()) {
                    case 0:// 登录失败
                        break;
                    case 1:// 登录成功
                        userId = loginResult.getUsername();
                        userName = loginResult.getUsername();
                        // The login payload carries username, logintime, sign and a fixed
                        // platform_api_version of 1, wrapped in a ChannelLoginResult with id and
                        // name both set to the username.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("username", loginResult.getUsername());
                            jsonObject.put("logintime", loginResult.getLogintime());
                            jsonObject.put("sign", loginResult.getSign());
                            jsonObject.put("platform_api_version", 1);
                            ChannelLoginResult cd = new ChannelLoginResult(jsonObject);
                            cd.userId = userId;
                            cd.userName = userName;
                            if (fuseResponse != null) {
                                fuseResponse.onLogin(0, "渠道登录成功", cd, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExit(Response response) {
                // Code 1 means the player confirmed quitting (0); any other code is reported as
                // continuing the game (-1).
                switch (response.getCode()) {
                    case 1:
                        if (fuseResponse != null) {
                            fuseResponse.onExit(0, "游戏退出");
                        }
                        break;
                    default:
                        if (fuseResponse != null) {
                            fuseResponse.onExit(-1, "继续游戏");
                        }
                        break;
                }
            }
        });
        LBVersion.getInstance().checkVersion();

        if (fuseResponse != null) {
            fuseResponse.onInit(0, "初始化成功");
        }
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "lb login");
        // One-shot filter: the first login2 after any onLogout callback only clears the flag and
        // returns, and the call after that logs in normally.
        if (loggedOut) {
            loggedOut = false;
            K3Logger.d("过滤登录");
            return;
        }
        this.activity = activity;
        K3Logger.d("登陆开始--");
        LBUser.getInstance().login();
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "lb reLogin");
        this.activity = activity;
        // Only asks LB to log out; the result comes back through onLogout, which reports it and
        // arms the loggedOut filter.
        LBUser.getInstance().logout();
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject jsonObject) {
        K3Logger.d(K3LogMode.PAY, "lb charge");
        this.activity = activity;

        String productDesc = kkkGameChargeInfo.getProductName();
        // Any non-null description, even an empty one, replaces the product name as the
        // description.
        if (kkkGameChargeInfo.getDes() != null) {
            productDesc = kkkGameChargeInfo.getDes();
        }
        PayParams payParams = new PayParams();
        payParams.setRoleId(kkkGameChargeInfo.getRoleId());
        payParams.setRoleName(kkkGameChargeInfo.getRoleName());
        payParams.setRoleLevel(kkkGameChargeInfo.getRoleLevel());
        payParams.setServerId(kkkGameChargeInfo.getServerId());
        payParams.setServerName(kkkGameChargeInfo.getServerName());
        // A null or empty product id is sent as "-1".
        if (TextUtils.isEmpty(kkkGameChargeInfo.getProductId())) {
            payParams.setProductId("-1");
        } else {
            payParams.setProductId(kkkGameChargeInfo.getProductId());
        }
        payParams.setProductName(kkkGameChargeInfo.getProductName());
        payParams.setProductDesc(productDesc);
        // The amount is divided by 100 in the type getAmount returns; with an integer amount of
        // 650 the price sent is "6", the remainder dropped.
        payParams.setPrice(String.valueOf(kkkGameChargeInfo.getAmount() / 100));
        // Attach joins the LB game id from metadata and the order id with "||", e.g. game id "g1"
        // and order "o9" give "g1||o9".
        payParams.setAttach(MetaDataUtil.getLBGameId(this.activity) + "||" + kkkGameChargeInfo.getOrderId());
        K3Logger.d("Attach====" + MetaDataUtil.getLBGameId(this.activity) + "||" + kkkGameChargeInfo.getOrderId());
        LBPay.getInstance().pay(payParams);
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
        // Role creation is submitted with data type 4.
        submitRoleData(4, kkkGameRoleData);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
        // Level changes are submitted with data type 5.
        submitRoleData(5, kkkGameRoleData);
    }

    /**
     * Builds an LB UserExtraData from the role data plus the logged-in userId and submits it under
     * the given data type.
     */
    private void submitRoleData(int type, KKKGameRoleData kkkGameRoleData) {
        UserExtraData extra = new UserExtraData();
        int moneyNum = 0;
        try {
            // A null, non-numeric or out-of-int-range money value throws NumberFormatException,
            // which is logged and leaves moneyNum at 0.
            moneyNum = Integer.parseInt(kkkGameRoleData.getUserMoney());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        extra.setDataType(type);
        extra.setRoleID(kkkGameRoleData.getRoleId());
        extra.setRoleName(kkkGameRoleData.getRoleName());
        extra.setRoleLevel(kkkGameRoleData.getRoleLevel());
        extra.setServerID(kkkGameRoleData.getServerId());
        extra.setServerName(kkkGameRoleData.getServerName());
        extra.setMoneyNum(moneyNum);
        extra.setUid(userId);
        extra.setAttach("none");
        LBData.getInstance().submitUserData(extra);
    }

    /**
     * Each lifecycle hook stores the current activity and forwards to the LBSDK method of the same
     * name.
     */
    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onDestroy();
    }

    @Override
    public void onStart2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onStart();
    }

    @Override
    public void onRestart2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onRestart();
    }

    @Override
    public void onResume2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onResume();
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onPause();
    }

    @Override
    public void onStop2(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().onStop();
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        LBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Only an intent is passed here, so the stored activity is left unchanged.
        LBSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        LBSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean hasExitView2() {
        // True exactly when LB reports support for "exit".
        if (LBUser.getInstance().isSupport("exit")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // When LB has its own exit dialog, it is shown and the player's choice arrives through
        // onExit; false tells the caller the channel shows nothing.
        if (LBUser.getInstance().isSupport("exit")) {
            LBUser.getInstance().exit();
            return true;
        }
        return false;

    }


}
