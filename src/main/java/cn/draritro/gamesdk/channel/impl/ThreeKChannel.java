/*
 * Adapts a 3k login and payment SDK, reached through the FusionLoginManager singleton, to the
 * BaseChannel contract used by the fusion layer. init2 must run first. It records the login mode
 * and registers one K3Callback that turns SDK events (init, login, account switch, exit,
 * real-name) into calls on the inherited fuseResponse, and it writes login facts into the
 * CommonBackLoginInfo singleton. login2, reLogin and showPersonView then open SDK screens. The
 * userSwitched flag picks which login screen appears: the switch-user callback sets it and every
 * login callback clears it. charge sends an order either to the Mi payment SDK or to the 3k pay
 * call, depending on a meta-data switch.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;

import com.xiaomi.adc.MiAdc;
import com.xiaomi.adc.MiAdcError;
import com.xiaomi.adc.MiAdcPayResultListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only two flags of its own; all other state lives in the FusionLoginManager singleton or in
 * inherited fields such as activity and fuseResponse.
 */
public class ThreeKChannel extends BaseChannel {

    /**
     * 判断用户是否切换过用户（如果否重新展示登录，是展示切换用户界面）
     */
    private boolean userSwitched;

    // 是否使用新的登录模式
    private boolean newLoginMode=false;

    public ThreeKChannel() {
        super();
    }

    @Override
    public String getChannelVersion() {
        // The version is whatever the SDK reports, so it changes with the bundled SDK and not with
        // this class.
        return FusionLoginManager.getInstance().getVersion();
    }

    @Override
    public String getChannelName() {
        // The same string is sent as the "channel" field of the login payload built in onLogin.
        return "3k";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo, final IFuseResponse response) {
        // The callbacks below read the inherited fuseResponse and activity, never the response
        // parameter, so the base call has to run before them.
        super.init2(activity, kkkGameInitInfo, response);

        // login2, reLogin and onSwitchUser all read this flag, so calling them before init2
        // behaves as the old login mode (false).
        newLoginMode = kkkGameInitInfo.isNewLoginMode;

        // Display settings are sent to the SDK as a JSON string, the third argument of init;
        // yLocation is stored as a string, and a JSONException only logs, so a partly filled
        // object is still passed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isLandScape", kkkGameInitInfo.isLandScape());
            jsonObject.put("floatPosition", kkkGameInitInfo.getFloatPosition());
            jsonObject.put("layoutLeft", kkkGameInitInfo.isLayoutLeft());
            jsonObject.put("yLacation", String.valueOf(kkkGameInitInfo.yLocation));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FusionLoginManager.getInstance().init(activity, new K3Callback() {
            @Override
            public void onInit(int code, String msg) {
                // fuseResponse may still be null here, so every callback checks it and drops the
                // event if there is nothing to notify.
                if (fuseResponse!=null) {
                    fuseResponse.onInit(code, msg);
                }
            }

            @Override
            public void onLogin(int code, String msg) {
                // Cleared on every login callback, so the next login2 or reLogin shows the default
                // screen unless another switch happens first.
                userSwitched = false;
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "onLogin code : " + code + " , msg : " + msg);
                String uid = "";
                JSONObject jsonObject1 = new JSONObject();
                boolean changeAcout=false;
                try {
                    // msg is parsed whatever the code is. If it is not JSON or lacks any key,
                    // jsonObject1 stays empty, uid stays "" and changeAcout false, yet onLogin
                    // below still runs with that empty result.
                    JSONObject jsonObject = new JSONObject(msg);
                    uid = jsonObject.getString("user_id");
                    String time = jsonObject.getString("time");
                    String sign = jsonObject.getString("sign");
                    int reg_type = jsonObject.getInt("reg_type");
                    String phone = jsonObject.getString("phone");
                    changeAcout = jsonObject.getBoolean("is_switch_account_login");
                    // Global flag, read elsewhere through the CommonBackLoginInfo singleton, not
                    // only through the result object.
                    CommonBackLoginInfo.getInstance().isChangeUser=changeAcout;

                    // 设置绑定手机号结果
                    if (!TextUtils.isEmpty(phone)) {
                        CommonBackLoginInfo.getInstance().phone = phone;
                        CommonBackLoginInfo.getInstance().isBindPhoneChannel = 1;
                    }

                    // 设置实名认证结果
                    if (FusionLoginManager.getInstance().getAge() > 0) {
                        CommonBackLoginInfo.getInstance().isRealname = 1;
                    }

                    jsonObject1.put("uid", uid);
                    jsonObject1.put("time", time);
                    jsonObject1.put("sign", sign);
                    jsonObject1.put("reg_type", reg_type);
                    jsonObject1.put("channel", getChannelName());
                    jsonObject1.put("game_id", MetaDataUtil.getGameId(ThreeKChannel.this.activity));

                    // Both branches ask to reset the last login user info and differ only in the
                    // fail-callback flag and in actionChannelLoginUserInfo (1 for a switch, 2
                    // otherwise). The fusion layer can echo that value back, and it is read again
                    // at failure time below.
                    if (changeAcout){
                        //若切换账号，则不回调登录失败
                        jsonObject1.put("isLoginFailCallBack",false);
                        jsonObject1.put("isResetLastLoginUserInfo",true);
                        jsonObject1.put("actionChannelLoginUserInfo",1);
                    }else{
                        jsonObject1.put("isLoginFailCallBack",true);
                        jsonObject1.put("isResetLastLoginUserInfo",true);
                        jsonObject1.put("actionChannelLoginUserInfo",2);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChannelLoginResult channelLoginResult = new ChannelLoginResult(jsonObject1);
                channelLoginResult.userId=uid;
                channelLoginResult.isChangeUser=changeAcout;
                if (fuseResponse!=null) {

                    // On code 0 the SDK text is replaced by a fixed success message; the IResponse
                    // is answered later with the result of the fusion server login.
                    fuseResponse.onLogin(code, code == 0 ? "渠道登录成功" : msg, channelLoginResult,
                            new IResponse(){
                                @Override
                                public void onResponse(int resultCode, String msg, Object data) {
                                    // data is cast directly, so the fusion layer must send a
                                    // JSONObject or null here.
                                    handleFuseLoginResult(resultCode,msg, (JSONObject) data);
                                }

                                public void handleFuseLoginResult(int resultCode, String msg, final JSONObject channelExtJsonObject){
                                    if (resultCode == 0) {//渠道登录和服务端登录成功
                                        // Both logins succeeded, so the SDK is told it can finish
                                        // its success flow.
                                        FusionLoginManager.getInstance().reportLoginSuccess();
                                    } else {//渠道登录成功,服务端登录失败
                                        K3Logger.d(K3LogMode.INIT,"CommonSdkImpl3k 融合登录失败："+msg);
                                        String previousId = null;
                                        int actionChannelLoginUserInfo=0;
                                        // With no ext object the SDK login state is not touched at
                                        // all. Otherwise finally always calls updateLoginState,
                                        // even if getInt throws: a missing
                                        // actionChannelLoginUserInfo then passes 0, with
                                        // previousId possibly still null.
                                        if (channelExtJsonObject!=null){
                                            try {
                                                if (channelExtJsonObject.has("previousUserId")){
                                                    previousId = channelExtJsonObject.getString("previousUserId");
                                                }
                                                actionChannelLoginUserInfo = channelExtJsonObject.getInt("actionChannelLoginUserInfo");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } finally {
                                                FusionLoginManager.getInstance().updateLoginState(previousId, actionChannelLoginUserInfo);
                                            }
                                        }

                                    }
                                }

                            });
                }

            }

            @Override
            public void onSwitchUser(int code, String msg) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "onSwitchUser code : " + code + " , msg : " + msg);
                // Only code 1 counts as a switch; other codes are logged and ignored.
                if (code == 1) {
                    userSwitched = true;
                    // In the new mode the switch is reported as a logout and reloginOnFinish is
                    // skipped; the old mode asks the fusion layer to log in again.
                    if (newLoginMode){
                        if (fuseResponse!=null){
                            fuseResponse.onLogout(0L,"账号注销成功");
                        }
                        return;
                    }
                    if (fuseResponse!=null){
                        fuseResponse.reloginOnFinish(0,"修改密码成功");
                    }
                }
            }

            @Override
            public void onPayFinish(int code, String msg) {
                // Pay results are only logged; charge reports nothing further through this path.
                K3Logger.d(K3LogMode.PAY, "onPayFinish code : " + code + " , msg : " + msg);
            }

            @Override
            public void onBindPhoneFinish(int code, String msg) {
            }

            @Override
            public void track(JSONObject data) {
            }

            @Override
            public void onExit(int code, String msg) {
                // Code 0 maps to exit code 0, and any other code maps to -1, which keeps the game
                // running.
                if (code == 0) {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(0, "退出游戏");
                    }
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(-1, "继续游戏");
                    }
                }
            }

            @Override
            public void onRealName(int code, String msg) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER,"3k实名回调融合 code:"+code);
                // Non-zero codes do nothing. On success the flag is set first, so a bad or empty
                // msg only loses the optional age, never the real-name state.
                if (code == 0) {
                    CommonBackLoginInfo.getInstance().isRealname = 1;
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            K3Logger.d(K3LogMode.LOGIN_REGISTER,"3k实名回调融合 : " + msg);
                            JSONObject channelExtJsonObject = new JSONObject(msg);
                            if (K3JSONObjectCategoryKt.hasJsonKey(channelExtJsonObject, "age")){
                                CommonBackLoginInfo.getInstance().age=channelExtJsonObject.getInt("age");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fuseResponse != null) {
                        // The fusion layer is notified by method name with no parameters; it must
                        // read the state from CommonBackLoginInfo.
                        fuseResponse.invokeFuseMethod(activity, "realNameCallback", null,null);
                    }
                }
            }

            @Override
            public void onRequestFuseRealName(Activity activity, String realName, String idNumber, String userId, K3RequestCallback callback) {
                K3Logger.d(K3LogMode.USER_CENTER,"3k个人中心调用融合实名接口，userId="+userId);
                // Any missing argument returns silently, so the SDK's callback is never answered
                // in that case.
                if(activity==null ||TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)||TextUtils.isEmpty(userId)){return;}
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("realName",realName);
                    jsonObject.put("idNumber",idNumber);
                    jsonObject.put("userId",userId);
                    if (fuseResponse != null) {
                        // The SDK's K3RequestCallback is passed through unchanged, so the fusion
                        // layer answers the SDK directly.
                        fuseResponse.invokeFuseMethod(activity, "requestFuseRealName",jsonObject ,callback);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }, jsonObject.toString());
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {

        // Stored so that the login callback can read the game id from this activity
        // (ThreeKChannel.this.activity).
        this.activity = activity;
        // Init data comes from the fusion server. Without it nothing is shown and no callback
        // fires, so the caller gets no login result.
        if (loginInfo==null||loginInfo.k3InitData==null){
            K3Logger.d(K3LogMode.LOGIN_REGISTER,"无法登录，融合接口返回的3k初始化参数为空");
            return;
        }

        //个人中心起来时切换过用户，使用内部方法重新展示登录界面
        FusionLoginManager.getInstance().setInitData(loginInfo.k3InitData);
        // Only the combination of new mode and a prior switch opens the LoginChoose screen with
        // auto-login cancelled; every other case uses the default login.
        if (newLoginMode) {
            if (userSwitched) {
                Map<String, String> map = new HashMap<>();
                map.put("showFragment", "LoginChoose");
                map.put("isCancelAutoLogin", "true");
                FusionLoginManager.getInstance().login(activity,map);
            } else {
                FusionLoginManager.getInstance().login(activity);
            }
        }else {
            FusionLoginManager.getInstance().login(activity);
        }
    }

    @Override
    public void reLogin(Activity activity) {
        this.activity = activity;
        // After a switch, LoginChoose is shown in either mode. Otherwise the new mode opens login
        // coming from the account center and the old mode opens the account center itself, and
        // only that path sends the tracking event.
        if (userSwitched) {
            Map<String, String> map = new HashMap<>();
            map.put("showFragment", "LoginChoose");
            map.put("isCancelAutoLogin", "true");
            FusionLoginManager.getInstance().login(activity, map);
        } else {
            if (newLoginMode){
                Map<String, String> map = new HashMap<>();
                map.put("fromPage", "AccountCenter");
                FusionLoginManager.getInstance().login(activity,map);
            }else{
                FusionLoginManager.getInstance().openAccountCenter(activity);
            }
            EventTrackManager.getInstance().invokeTrackEvent(activity, 5, 50907);
        }
    }

    // 用于三方支付时传某些额外参数用
    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo kkkGameChargeInfo) {

        // When Mi pay is off, the params wrap null instead of an empty object.
        JSONObject object = null;
        if (MetaDataUtil.getMiPayEnable(activity)){
            object = new JSONObject();
            try { object.put("income_way", "3ktfmi");} catch (JSONException e) { e.printStackTrace();}
        }
        return new OrderExtParams(object);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject orderExt) {
        this.activity = activity;
        JSONObject channelParams = null;
        try {
            // Any failure here, including a null orderExt, is caught and leaves channelParams
            // null.
            if (orderExt.has("channel")){
               channelParams = orderExt.getJSONObject("channel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1、根据是否开启小米支付来判断 需要调的支付接口
        if (MetaDataUtil.getMiPayEnable(activity)) {
            // 小米支付
            try {
                // Without charge_type, or with any value other than 0, the Mi branch does nothing
                // and no result is reported.
                if (channelParams!=null && channelParams.has("charge_type")){

                    // 根据三方支付参数charge_type 走小米sdk充值
                    int charge_type =channelParams.getInt("charge_type");
                    if (charge_type==0){
                        K3Logger.d(K3LogMode.PAY, "mi pay");
                        // Privacy acceptance is recorded before pay is called.
                        MiAdc.acceptUserPrivacy(activity);
                        MiBuyInfo buyInfo = new MiBuyInfo();
                        // The Mi order gets the amount divided by 100 (600 becomes 6), while the
                        // 3k branch below sends the undivided amount as fee.
                        buyInfo.setAmount(kkkGameChargeInfo.getAmount()/100);
                        buyInfo.setCpOrderId(kkkGameChargeInfo.getOrderId());
                        buyInfo.setCpUserInfo(kkkGameChargeInfo.getUid());

                        // Both outcomes are only logged; nothing reaches fuseResponse from here.
                        MiAdc.pay(activity, buyInfo, new MiAdcPayResultListener() {
                            @Override
                            public void onPayFailed(MiAdcError miAdcError) {
                                K3Logger.d("mi pay failed");
                            }

                            @Override
                            public void onPaySucceed(String s) {
                                K3Logger.d("mi pay succeed");

                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // 3k支付
            K3Logger.d(K3LogMode.PAY, "3k pay");
            // Handed to the SDK even when null, before the pay bundle is built.
            FusionLoginManager.getInstance().setChannelParams(channelParams);

            Bundle bundle = new Bundle();
            bundle.putString("out_order_id", kkkGameChargeInfo.getOrderId()); //订单号
            // uid comes from the inherited getUserId, not from the charge info; callback_info
            // repeats the order id.
            bundle.putString("uid", getUserId());
            bundle.putString("fee", String.valueOf(kkkGameChargeInfo.getAmount())); //支付总费用
            bundle.putString("server_id", kkkGameChargeInfo.getServerId());
            bundle.putString("server_name", kkkGameChargeInfo.getServerName());
            bundle.putString("role_id", kkkGameChargeInfo.getRoleId());
            bundle.putString("callback_info", kkkGameChargeInfo.getOrderId());
            bundle.putString("notify_url", kkkGameChargeInfo.getChannelNotifyUrl());//支付结果通知地址
            // Millisecond wall-clock time, sent as a string like the other fields.
            bundle.putString("timestamp", "" + System.currentTimeMillis());
            FusionLoginManager.getInstance().pay(activity, bundle);
        }
    }

    @Override
    public boolean showPersonView(Activity activity) {
        this.activity = activity;
        FusionLoginManager.getInstance().showPersonCenter(activity);
        // Always reports that the SDK handles the personal center.
        return true;
    }

    /**
     * Static, so other code can read the age without a channel instance; onLogin treats values of
     * 0 or less as not real-named.
     */
    public static int getUserAge(){
        return FusionLoginManager.getInstance().getAge();
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        FusionLoginManager.getInstance().createRole(kkkGameRoleData);
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        FusionLoginManager.getInstance().loginRole(kkkGameRoleData);
    }

    /**
     * Level changes are not forwarded to the SDK.
     */
    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {

    }

    @Override
    public void roleOnline(Activity activity, KKKGameRoleData kkkGameRoleData) {
        FusionLoginManager.getInstance().onlineRole(kkkGameRoleData);
    }

    @Override
    public void onDestroy2(Activity activity) {
        try {
            FusionLoginManager.getInstance().destroy(activity);
            // After the SDK is destroyed, the stored "3k_uid" is overwritten with an empty string;
            // any failure is only logged.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString("3k_uid", "");
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult2(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes every result straight to the SDK without filtering by request code.
        FusionLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean hasExitView2() {
        // The fusion layer therefore calls showExitView2, and the choice arrives later through
        // onExit.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // The SDK draws the exit dialog; the decision comes back through the onExit callback, not
        // through this return value.
        FusionLoginManager.getInstance().showExitView(activity);
        return true;
    }

}
