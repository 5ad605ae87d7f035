/*
 * Connects the game SDK's channel layer to the TapTap login SDK and to an H5 payment page. init2
 * reads two metadata values: a client id, and a flag that decides whether login must first pass a
 * test-qualification check. login2 registers loginCallback and starts TapTap login. A successful
 * login goes through checkTestQualification when the flag is set, or straight to commonLogin,
 * which packs the current token and profile into a ChannelLoginResult. charge reads its settings
 * from the extra info JSON into fields and opens the H5 payment page for charge type 1.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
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
import cn.draritro.gamesdk.channel.util.H5PayHelper;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.net.Api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * taptap sdk version: 3.9.0
 */
public class TapTapChannel extends BaseChannel {
    /**
     * chargeType and payChannelId keep their values between charges, so a charge whose extra info
     * lacks "channel" reuses the previous values (or 0 if none were ever set).
     */
    private int chargeType;
    private int payChannelId;
    /**
     * When true, each successful TapTap login must pass the test-qualification check before
     * commonLogin runs.
     */
    private boolean needTestQualification=false;

    @Override
    public String getChannelVersion() {
        return "3.9.0";
    }

    @Override
    public String getChannelName() {
        return "taptap";
    }

    /**
     * The parameters must be exactly two strings, client id then flag; null or any other length
     * reports -1 through onInit and leaves TapLoginHelper uninitialised.
     */
    @Override
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.NONE, "taptap init");
        super.init2(activity, gameInitInfo, fuseResponse);
        String[] params = MetaDataUtil.getTaptapParams(activity);
        if (params != null && params.length == 2) {
            String clientId = params[0];
            // Example: {"abc", "1"} sets the flag to true; "0", "" or null sets it to false, since
            // TextUtils.equals accepts null.
            needTestQualification=TextUtils.equals(params[1],"1");
            TapLoginHelper.init(activity, clientId);
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(0L, "初始化成功");
            }
        } else {
            K3Logger.d(K3LogMode.NONE, "taptap init fail");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1L, "初始化失败，获取参数失败");
            }
        }
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap login");
        // Registering before startTapLogin ensures the result of this login reaches loginCallback.
        TapLoginHelper.registerLoginCallback(loginCallback);
        TapLoginHelper.startTapLogin(activity, new String[]{"public_profile"});
    }

    /**
     * Receives the TapTap login result; only the error case reports a failure code to
     * fuseResponse.
     */
    TapLoginHelper.TapLoginResultCallback loginCallback=new TapLoginHelper.TapLoginResultCallback() {
        @Override
        public void onLoginSuccess(AccessToken token) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap login -> onLoginSuccess");
            if(needTestQualification){
                checkTestQualification();
            }else{
                commonLogin();
            }
        }

        // A cancel is only logged, so the game gets no onLogin call for it.
        @Override
        public void onLoginCancel() {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap login -> onLoginCancel");
        }

        @Override
        public void onLoginError(AccountGlobalError error) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap login -> AccountGlobalError. "+ error.getMessage());
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
            }
        }
    };

    /**
     * 检查篝火测试资格，具备资格才继续登录
     */
    private void checkTestQualification() {
        // The check runs asynchronously. Only a true result continues to commonLogin; false or an
        // error shows a toast and sends nothing to fuseResponse.
        TapLoginHelper.getTestQualification(new Api.ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasTestQualification) {
                if (hasTestQualification) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap testQualification -> 该玩家已具有篝火测试资格.");
                    Toast.makeText(activity, "该玩家已具有篝火测试资格", Toast.LENGTH_SHORT).show();
                    commonLogin();
                } else {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap testQualification -> 该玩家不具备篝火测试资格，拦截登录");
                    Toast.makeText(activity, "该玩家不具备篝火测试资格，无法登录游戏", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable error) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap testQualification -> onError. " + error.getMessage());
                Toast.makeText(activity, "服务端检查出错或者网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 组装渠道登录参数并回调登录成功
     */
    private void commonLogin() {
        // The token and profile are read back from TapLoginHelper, so this must run after a
        // successful login. If any read or put throws, the object keeps whatever was added before
        // the failure and is still reported with code 0.
        JSONObject object = new JSONObject();
        try {
            AccessToken token = TapLoginHelper.getCurrentAccessToken();
            Profile profile = TapLoginHelper.getCurrentProfile();
            object.put("openid", profile.getOpenid());
            object.put("unionid", profile.getUnionid());
            object.put("kid", token.kid);
            object.put("access_token", token.access_token);
            object.put("token_type", token.token_type);
            object.put("mac_key", token.mac_key);
            object.put("mac_algorithm", token.mac_algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"taptap commonLogin exception: "+ e.getMessage());
        }
        if (fuseResponse != null) {
            fuseResponse.onLogin(0L, "渠道登录成功", new ChannelLoginResult(object),null);
        }
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {

    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {

    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {

    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "taptap reLogin");
        // Logs out of TapTap and reports logout code 0 without waiting for any result.
        TapLoginHelper.logout();
        if (fuseResponse != null) {
            fuseResponse.onLogout(0L, "账号登出");
        }
    }

    /**
     * There is no exit dialog, so both exit hooks return false.
     */
    @Override
    public boolean hasExitView2() {
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        return false;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject extraInfoJson) {
        K3Logger.d(K3LogMode.PAY,"taptap charge");
        // activity is stored before the null check, so it is updated even when the charge is
        // abandoned.
        this.activity = activity;
        if (chargeInfo == null || extraInfoJson == null) {
            return;
        }
        try {
            // The fields are overwritten only when a "channel" object is present. A missing
            // "charge_type" or "pay_channel_id" throws, leaving chargeType already set if only the
            // second key was missing.
            if (K3JSONObjectCategoryKt.hasJsonKey(extraInfoJson,"channel")) {
                JSONObject channelObject = extraInfoJson.getJSONObject("channel");
                chargeType = channelObject.getInt("charge_type");
                payChannelId = channelObject.getInt("pay_channel_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        K3Logger.d(K3LogMode.PAY,"taptap charge. chargeType="+chargeType+" payChannelId="+payChannelId);
        // Only charge type 1 starts a payment, through the H5 page with payChannelId. Any other
        // value ends the call after logging.
        if (chargeType == 1) {
            H5PayHelper.launchPay(activity, chargeInfo, payChannelId);
        }
    }
}
