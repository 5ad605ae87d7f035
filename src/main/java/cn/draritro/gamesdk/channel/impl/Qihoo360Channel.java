/*
 * Adapts the channel's Matrix SDK to the BaseChannel contract: application and activity setup,
 * login and account switch, payment, role-event reporting, lifecycle forwarding and the exit
 * screen. Login and switch both open ContainerActivity with a function code, and their JSON
 * replies go through handleLoginResult, which stores the access token and reports a
 * ChannelLoginResult. Payment builds its intent from that token, the charge info and the role data
 * last stored by sendRoleData, then maps the SDK's error codes to onPayFinish. init2 must run
 * first to record the screen orientation used by every SDK screen, and login must precede charge
 * so the token is set.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.RoleFriend;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：360渠道
 */
public class Qihoo360Channel extends BaseChannel {

    /**
     * Token from the last successful login or switch. It is null until then and is sent as
     * access_token with each payment.
     */
    private String accessToken;
    /**
     * Orientation flag from init2, passed to the login, switch, pay and exit screens; it stays
     * false until init2 runs.
     */
    private boolean landScape;
    /**
     * Role data from the latest role report. buildPayIntent reads its party name, so a payment
     * made before any report sends an empty party.
     */
    private KKKGameRoleData roleData;

    @Override
    public void initApplication(Application application) {
        // Hands the Application to the SDK; the activity-level setup follows in init2.
        Matrix.initInApplication(application);
    }

    @Override
    public String getChannelVersion() {
        // Fixed string reported as the channel SDK version; it is not queried from the SDK.
        return "2.4.0(806)";
    }

    @Override
    public String getChannelName() {
        return "360";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.INIT, "360 init");
        super.init2(activity, gameInitInfo, fuseResponse);

        landScape = gameInitInfo.isLandScape();

        // Registers the activity and a callback that the SDK invokes with event type codes. Only
        // 258 (account switched) and 2092 (initialised) are handled; any other type is ignored.
        Matrix.setActivity(activity, new CPCallBackMgr.MatrixCallBack() {
            public void execute(Context context, int type, String msg) {
                switch (type) {
                    case 258: //切换账号 回调
                        K3Logger.d("360 切换账号成功回调 " + msg);
                        if (Qihoo360Channel.this.fuseResponse != null) {
                            // An account switch inside the SDK is reported to the game as a logout
                            // with code 0.
                            Qihoo360Channel.this.fuseResponse.onLogout(0, "切换账号");
                        }
                        break;
                    case 2092: //初始化回调
                        K3Logger.d("360 初始化成功回调");
                        if (Qihoo360Channel.this.fuseResponse != null) {
                            Qihoo360Channel.this.fuseResponse.onInit(0, "初始化成功");
                        }
                        break;
                }
            }
        }, false);
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "360 login");
        // Stored so that buildPayIntent and onNewIntent2 can use this activity later.
        this.activity = activity;

        Intent intent = new Intent(activity, ContainerActivity.class);
        // Function code 257 selects the screen opened here; reLogin sends 258 instead.
        intent.putExtra("function_code", 257);
        intent.putExtra("screen_orientation", landScape); // true为横屏，false为竖屏
        intent.putExtra("login_bg_transparent", true);
        intent.putExtra("response_type", "code");

        // An empty or null reply is reported as a login failure (-1). Anything else is parsed by
        // handleLoginResult as a first login, with reLogin false.
        Matrix.execute(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                K3Logger.d("360 login onFinished");
                if (!TextUtils.isEmpty(data)) {
                    handleLoginResult(data, false);
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "登录失败", null, null);
                    }
                }
            }
        });
    }

    /**
     * Parses an SDK login reply and reports it. With errno 0, the access token is taken from the
     * nested data object, stored, and wrapped as {"access_token": token} in a ChannelLoginResult
     * whose isChangeUser mirrors reLogin. For example, {"errno":0,"data":{"access_token":"t"}}
     * yields onLogin(0) with "t". A non-zero errno, or a missing errno that throws JSONException,
     * yields onLogin(-1).
     */
    protected void handleLoginResult(String data, boolean reLogin) {
        try {
            JSONObject jsonRes = new JSONObject(data);
            if (0 == jsonRes.getInt("errno")) {
                // optString gives an empty string when access_token is absent, so the stored token
                // can be empty rather than null.
                accessToken = jsonRes.optJSONObject("data").optString("access_token");
                JSONObject extraJson = new JSONObject();
                extraJson.put("access_token", accessToken);
                ChannelLoginResult channelLoginResult = new ChannelLoginResult(extraJson);
                channelLoginResult.isChangeUser = reLogin;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
                }
            } else {
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "登录失败", null, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "360 commonLogin exception." + e.getMessage());
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1, "登录失败", null, null);
            }
        }
    }

    @Override
    public void reLogin(final Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "360 reLogin");
        // Replaces the stored activity, as login2 does.
        this.activity = activity;

        Intent intent = new Intent(this.activity, ContainerActivity.class);
        intent.putExtra("function_code", 258);
        intent.putExtra("screen_orientation", landScape); // true为横屏，false为竖屏
        intent.putExtra("login_bg_transparent", true);
        intent.putExtra("response_type", "code");

        // Same request as login2 except for function code 258 and invokeActivity. The reply is
        // handled with reLogin true, so the result is flagged as a changed user.
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                K3Logger.d("360 reLogin onFinished");
                if (!TextUtils.isEmpty(data)) {
                    handleLoginResult(data, true);
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "切换账号登录失败", null, null);
                    }
                }
            }
        });
    }

    @Override
    public void charge(final Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject extraParamsObject) {
        K3Logger.d(K3LogMode.PAY, "360 charge");
        this.activity = activity;
        // A missing last money or VIP level aborts with a toast and no onPayFinish call, so the
        // game receives no pay result in that case.
        if (TextUtils.isEmpty(kkkGameChargeInfo.getLastMoney())) {
            //没有lastmoney
            K3Logger.d("360 charge. LastMoney不能为空");
            K3ToastUtils.showLong(activity, "LastMoney不能为空");
            return;
        }
        if (TextUtils.isEmpty(kkkGameChargeInfo.getVipLevel())) {
            //没有viplevel
            K3Logger.d("360 charge. VipLevel不能为空");
            K3ToastUtils.showLong(activity, "VipLevel不能为空");
            return;
        }
        Intent intent = buildPayIntent(kkkGameChargeInfo);
        IDispatcherCallback mPayCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                try {
                    K3Logger.d(K3LogMode.PAY, "360 charge onFinished. " + data);
                    JSONObject json = new JSONObject(data);
                    int error_code = json.getInt("error_code");
                    // Cancel (-1) and failure (1) are both reported as -2, and success (0) as 0.
                    // 4009911 and 4010201 report an expired login or token as -2. Any other code
                    // is ignored.
                    switch (error_code) {
                        case -1:
                            //支付取消
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(-2, "支付取消");
                            }
                            break;
                        case 0:
                            //支付成功
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(0, null);
                            }
                            break;
                        case 1:
                            //支付失败
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(-2, "支付失败");
                            }
                            break;
                        case 4009911:
                            //登录状态已失效
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(-2, "登录已失效");
                            }
                            break;
                        case 4010201:
                            if (fuseResponse != null) {
                                fuseResponse.onPayFinish(-2, "token已失效");
                            }
                            break;
                        default :
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks error_code is only printed, leaving the
                    // payment unreported.
                    e.printStackTrace();
                }
            }
        };
        Matrix.invokeActivity(activity, intent, mPayCallback);
    }

    /**
     * Packs the charge into the extras of a ContainerActivity intent. It reads the stored token,
     * orientation, activity and role data, so it depends on init2, login and role reports having
     * run first.
     */
    protected Intent buildPayIntent(KKKGameChargeInfo kkkGameChargeInfo) {
        Bundle contentBundle = new Bundle();
        contentBundle.putBoolean("screen_orientation", landScape); // true为横屏，false为竖屏
        contentBundle.putString("access_token", accessToken);
        // The user id comes from the shared CommonBackLoginInfo singleton, not from this channel's
        // login reply.
        contentBundle.putString("qihoo_user_id", CommonBackLoginInfo.getInstance().userId);
        // Amount and rate are sent as strings here; the rate is also sent as an int under
        // EXCHANGE_RATE below.
        contentBundle.putString("amount", kkkGameChargeInfo.getAmount() + "");
        contentBundle.putString("rate", kkkGameChargeInfo.getRate() + "");
        contentBundle.putString("product_name", kkkGameChargeInfo.getProductName());
        // The channel product id is preferred; when it is empty, the game's own product id is sent
        // instead.
        if (TextUtils.isEmpty(kkkGameChargeInfo.getProductId())) {
            contentBundle.putString("product_id", kkkGameChargeInfo.getProductIdCp());
        } else {
            contentBundle.putString("product_id", kkkGameChargeInfo.getProductId());
        }
        contentBundle.putString("notify_uri", kkkGameChargeInfo.getChannelNotifyUrl());
        // Uses the activity stored by charge, not a parameter.
        contentBundle.putString("app_name", K3FileHelper.getAppName(activity));
        contentBundle.putString("app_user_name", kkkGameChargeInfo.getRoleName());
        contentBundle.putString("app_user_id", kkkGameChargeInfo.getRoleId());
        contentBundle.putString("app_ext_1", kkkGameChargeInfo.getCallBackInfo());
        contentBundle.putString("app_order_id", kkkGameChargeInfo.getOrderId());

        // Function code 1025 selects the screen opened here, and PRODUCT_COUNT is always 1.
        contentBundle.putInt("function_code", 1025);
        contentBundle.putInt("PRODUCT_COUNT", 1);
        contentBundle.putString("SERVER_ID", kkkGameChargeInfo.getServerId()); // 角色所属的服务器ID
        contentBundle.putString("SERVER_NAME", kkkGameChargeInfo.getServerName()); // 角色所属的服务器名称
        contentBundle.putInt("EXCHANGE_RATE", kkkGameChargeInfo.getRate()); // 货币--游戏币兑换比例
        contentBundle.putString("GAMEMONEY_NAME", kkkGameChargeInfo.getProductName()); // 游戏币名称
        contentBundle.putString("ROLE_ID", kkkGameChargeInfo.getRoleId()); // 玩家当前角色唯一ID号
        contentBundle.putString("ROLE_NAME", kkkGameChargeInfo.getRoleName()); // 玩家当前游戏的昵称
        try {
            // A level that is not an integer, such as "12a" or null, falls back to 1; "35" is sent
            // as 35.
            int level = Integer.parseInt(kkkGameChargeInfo.getRoleLevel());
            contentBundle.putInt("ROLE_GRADE", level); // 玩家当前的级别
        } catch (Exception e) {
            K3Logger.d("rolelevel case to Integer exception, value is " + kkkGameChargeInfo.getRoleLevel());
            contentBundle.putInt("ROLE_GRADE", 1); // 玩家当前的级别
        }
        try {
            // The balance uses the same fallback: "500" sends 500, while "12.5" fails parseInt and
            // sends 1.
            int lastMoney = Integer.parseInt(kkkGameChargeInfo.getLastMoney());
            contentBundle.putInt("ROLE_BALANCE", lastMoney); // 玩家当前货币余额
        } catch (Exception e) {
            K3Logger.d("lastMoney case to Integer exception, value is " + kkkGameChargeInfo.getLastMoney());
            contentBundle.putInt("ROLE_BALANCE", 1); // 玩家当前货币余额
        }

        contentBundle.putString("ROLE_VIP", kkkGameChargeInfo.getVipLevel()); // 玩家vip等级
        // The party name comes from the last role report, or is an empty string if none has been
        // sent.
        contentBundle.putString("ROLE_USERPARTY", roleData != null ? roleData.getPartyName() : ""); // 角色所属帮派或工会名称

        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(contentBundle);
        return intent;
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        sendRoleData(activity, "enterServer", kkkGameRoleData);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        sendRoleData(activity, "createRole", kkkGameRoleData);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        sendRoleData(activity, "levelUp", kkkGameRoleData);
    }

    /**
     * Builds the role-event map for Matrix.statEventInfo, with type naming the event. It first
     * stores the role data for later payments. It then normalises text fields: an empty value or
     * "none" becomes "无" for profession, gender, party name and party role name.
     */
    public void sendRoleData(final Activity activity, String type, KKKGameRoleData kkkGameRoleData) {
        //充值时需要该参数
        roleData = kkkGameRoleData;
        String professionId = kkkGameRoleData.getProfessionId();
        String professionName = kkkGameRoleData.getProfession();
        if (TextUtils.isEmpty(professionName) || professionName.equals("none")) {
            professionName = "无";
        }
        String gender = kkkGameRoleData.getGender();
        if (TextUtils.isEmpty(gender) || gender.equals("none")) {
            gender = "无";
        }
        // These fields have no source in KKKGameRoleData and are always sent as fixed
        // placeholders.
        int professionRoleId = 0;
        String professionRoleName = "无";
        String roleLevel = kkkGameRoleData.getRoleLevel();
        String power = kkkGameRoleData.getPower();
        String friendRanking = "无";
        String lastMoney = "无";
        int vipLevel = 0;
        String vipLevel_str = kkkGameRoleData.getVipLevel();
        // VIP text is parsed to an int. Empty, "none" or non-numeric input leaves 0; for example,
        // "7" gives 7 and "v7" gives 0.
        if (!TextUtils.isEmpty(vipLevel_str) && !vipLevel_str.equals("none")) {
            try {
                vipLevel = Integer.parseInt(vipLevel_str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /** 帮派ID */
        String partyId = kkkGameRoleData.getPartyId();
        /** 帮派名称 */
        String partyName = kkkGameRoleData.getPartyName();
        if (TextUtils.isEmpty(partyName) || partyName.equals("none")) {
            partyName = "无";
        }
        /** 帮派最高权限名称对应ID */
        String partyRoleId = kkkGameRoleData.getPartyRoleId();
        /** 帮派最高权限名称 */
        String partyRoleName = kkkGameRoleData.getPartyRoleName();
        if (TextUtils.isEmpty(partyRoleName) || partyRoleName.equals("none")) {
            partyRoleName = "无";
        }
        String friends = "无";
        // Friends become a JSON array string of objects with roleid, intimacy, nexusid and
        // nexusname. An empty or null list keeps "无".
        if (kkkGameRoleData.getFriendList() != null && kkkGameRoleData.getFriendList().size() > 0) {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < kkkGameRoleData.getFriendList().size(); i++) {
                    JSONObject obj = new JSONObject();
                    RoleFriend roleFriend = kkkGameRoleData.getFriendList().get(i);
                    obj.put("roleid", roleFriend.roleid);
                    obj.put("intimacy", roleFriend.intimacy);
                    obj.put("nexusid", roleFriend.nexusid);
                    obj.put("nexusname", roleFriend.nexusName);
                    array.put(obj);
                }
                // Assigned only after the whole loop, so a JSONException partway through leaves
                // "无" rather than a partial array.
                friends = array.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String zoneId = kkkGameRoleData.getServerId();
        String zoneName = kkkGameRoleData.getServerName();
        String roleId = kkkGameRoleData.getRoleId();
        String roleName = kkkGameRoleData.getRoleName();

        // Profession id, party id, party role id, level and power pass through unchanged, with no
        // "none" normalisation.
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("zoneid", zoneId); // 区服ID
        datas.put("zonename", zoneName); // 区服名
        datas.put("roleid", roleId); // 角色ID
        datas.put("rolename", roleName); // 角色名
        datas.put("type", type); // 提交数据的类型，如角色登录:enterServer / 创建角色:createRole /角色升级:levelUp

        datas.put("professionid", professionId);
        datas.put("profession", professionName);
        datas.put("gender", gender);
        datas.put("professionroleid", professionRoleId);
        datas.put("professionrolename", professionRoleName);
        datas.put("rolelevel", roleLevel);
        datas.put("power", power);
        datas.put("vip", vipLevel);
        datas.put("balance", lastMoney);
        datas.put("partyid", partyId);
        datas.put("partyname", partyName);
        datas.put("partyroleid", partyRoleId);
        datas.put("partyrolename", partyRoleName);
        datas.put("friendlist", friends);
        datas.put("ranking", friendRanking);

        Matrix.statEventInfo(activity, datas);
        K3Logger.d("send360Data type=" + type);
    }

    @Override
    public void onStart2(Activity activity) {
        // Each lifecycle hook forwards unchanged to the matching Matrix call.
        Matrix.onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        Matrix.onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        Matrix.onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        Matrix.onPause(activity);
    }

    @Override
    public void onStop2(Activity activity) {
        Matrix.onStop(activity);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // No activity is passed in here, so the stored activity field is used, which is the one
        // last set on this channel.
        Matrix.onNewIntent(activity, intent);
    }

    @Override
    public void onDestroy2(Activity activity) {
        Matrix.destroy(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        Matrix.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean hasExitView2() {
        // Reports that the channel supplies its own exit view, which showExitView2 opens.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        // Opens the SDK exit screen (function code 2050) with the current orientation and hands
        // its reply to Qihoo360ExitCallback. It returns true without waiting for that reply.
        Bundle contentBundle = new Bundle();
        contentBundle.putInt("function_code", 2050);
        contentBundle.putBoolean("screen_orientation", landScape); // true为横屏，false为竖屏

        IDispatcherCallback mExitCallback = new Qihoo360ExitCallback(this);
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(contentBundle);
        Matrix.invokeActivity(activity, intent, mExitCallback);
        return true;
    }

    /**
     * Static readers that let package classes holding a channel reference reach its role data,
     * activity and fuse response.
     */
    static KKKGameRoleData getRoleData(Qihoo360Channel channel) {
        return channel.roleData;
    }

    static Activity getActivity(Qihoo360Channel channel) {
        return channel.activity;
    }

    static IFuseResponse getFuseResponse(Qihoo360Channel channel) {
        return channel.fuseResponse;
    }
}
