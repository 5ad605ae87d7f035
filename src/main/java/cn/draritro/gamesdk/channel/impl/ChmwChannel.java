/*
 * Adapts the CHPlatform SDK to BaseChannel. init2 registers one event listener on the SDK
 * singleton, reports initialization, then starts the SDK. The listener turns SDK login,
 * switch-account, logout and exit events into calls on the inherited fuseResponse.
 * handleLoginResult packs each login into a JSON object plus userId for a ChannelLoginResult and
 * keeps userId for getUserId. charge, the role methods and the lifecycle overrides translate game
 * data or Android callbacks into the SDK's own calls. The listener is set only in init2, so SDK
 * events reach fuseResponse only after init2 has run.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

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

import com.caohua.mwsdk.CHMethod;
import com.caohua.mwsdk.CHPlatform;
import com.caohua.mwsdk.ChannelInfo;
import com.caohua.mwsdk.ISdkEventListener;
import com.caohua.mwsdk.InitResult;
import com.caohua.mwsdk.LoginResult;
import com.caohua.mwsdk.PayParams;
import com.caohua.mwsdk.PayResult;
import com.caohua.mwsdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草花渠道
 */
public class ChmwChannel extends BaseChannel {

    /**
     * Null until the first login result arrives. It is overwritten by every login or
     * switch-account result, and can become null again if the SDK sends a result without a user
     * id.
     */
    public String userId = null;

    /**
     * 初始化相关
     */

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfoEntity, IFuseResponse response) {
        K3Logger.d(K3LogMode.INIT, "chmw init");
        super.init2(activity, initInfoEntity, response);

        // The listener keeps this activity so that onSwitchLogin can restart login on the same
        // activity that init2 received.
        final Activity finalActivity = activity;

        // The listener is registered before the SDK's init and onCreate calls below, so it is
        // already in place when the SDK starts.
        CHPlatform.getInstance().setSDKListener(new ISdkEventListener() {

            // Generic status events and the SDK's own init result are ignored. Initialization
            // success is reported to fuseResponse further down, without waiting for onInitResult.
            @Override
            public void onResult(int statusCode, int extendedCode, String message) {
            }

            @Override
            public void onInitResult(InitResult initResult) {
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "chmw onLoginResult. " + loginResult.toString());
                handleLoginResult(loginResult);
            }

            @Override
            public void onSwitchLogin(LoginResult result) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "chmw onSwitchLogin = " + result.toString());
                // A switch result with no user id is treated as no account being chosen, so the
                // normal login flow is started again. A switch result with a user id is handled
                // exactly like a fresh login.
                if (result.sdkUserId == null) {
                    login2(finalActivity, null);
                } else {
                    handleLoginResult(result);
                }
            }

            @Override
            public void onLogout() {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "chmw onLogout");
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0, "账号注销");
                }
            }

            // Payment results are only logged here and are not forwarded to fuseResponse.
            @Override
            public void onPayResult(PayResult payResult) {
                K3Logger.d(K3LogMode.PAY, "chmw onPayResult: " + payResult.toString());
            }

            @Override
            public void onExit() {
                K3Logger.d("chmw onExit");
                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "游戏退出");
                }
            }

        });

        // Success is reported before the SDK's init and onCreate run, so the caller is told init
        // succeeded regardless of what the SDK later reports.
        if (fuseResponse != null) {
            fuseResponse.onInit(0, "初始化成功");
        }

        CHPlatform.getInstance().init(activity);
        CHPlatform.getInstance().onCreate(activity);

    }

    /**
     * Builds the data the fuse layer needs to verify a login. It reads the SDK's channel info and
     * the game id, which comes from the activity field inherited from BaseChannel. hasAdult and
     * age are read but not put into the JSON.
     */
    private void handleLoginResult(LoginResult loginResult) {
        userId = loginResult.sdkUserId;
        // A missing user id is only logged. Processing continues, so a ChannelLoginResult with a
        // null userId is still reported as a successful login.
        if (userId == null) {
            Log.e("K3Log", "loginResult.sdkUserId is null");
        }
        String token = loginResult.sdkToken;
        String userName = loginResult.sdkUserName;
        int hasAdult = loginResult.hasAdult;
        int age = loginResult.userAge;

        ChannelInfo chmwInfo = CHPlatform.getInstance().getChannelInfo();// 获取渠道信息的接口，返回当前渠道的基本数据信息
        JSONObject loginResultExJson = new JSONObject();
        // If any put throws, the keys already added stay in the object, and the login is still
        // reported with that partial JSON.
        try {
            // 用户id.
            loginResultExJson.put("userid", userId);
            // 草花的渠道id
            String platform_id = chmwInfo.getChannelId();
            loginResultExJson.put("platform_id", platform_id);
            // 草花的渠道appid
            String platform_appid = chmwInfo.getAppId();
            loginResultExJson.put("platform_appid", platform_appid);
            // 草花的渠道扩展字段
            if (loginResult.extensionJson == null) {
                // A null extension is sent as an empty string, so the ext_data key is present in
                // every result.
                loginResultExJson.put("ext_data", "");
            } else {
                loginResultExJson.put("ext_data", loginResult.extensionJson);
            }
            // Uses the same name that getChannelName returns, which lets the server tell which
            // channel produced this login.
            loginResultExJson.put("channel", getChannelName());
            // 获取游戏id,回调数据使用.
            String gameId = MetaDataUtil.getGameId(activity);
            loginResultExJson.put("game_id", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChannelLoginResult channelLoginResult = new ChannelLoginResult(loginResultExJson);
        channelLoginResult.userId = userId;

        if (fuseResponse != null) {
            fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
        }
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "chmw login");
        CHPlatform.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "chmw reLogin");
        // 切换账号.
        if (!CHPlatform.getInstance().isSupportMethod(CHMethod.Logout)) {
            if (fuseResponse != null) {
                fuseResponse.onLogout(0, "账号注销");
            }
            return;
        }
        CHPlatform.getInstance().logout();
    }

    /**
     * 支付相关
     */
    @Override
    public void charge(Activity activity, KKKGameChargeInfo gameChargeInfo, JSONObject chargeResultJson) {
        K3Logger.d(K3LogMode.PAY, "chmw charge");

        // 角色等级
        int roleLevel = 1;
        int rolemoney = 0;
        // 这里容错了,角色等级和角色余额传递的出错数据, 设为1和0.
        try {
            roleLevel = Integer.parseInt(gameChargeInfo.getRoleLevel());
            rolemoney = Integer.parseInt(gameChargeInfo.getLastMoney());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayParams params = new PayParams();
        // A null product id is replaced by "1" because the SDK's PayParams must receive some id.
        if (gameChargeInfo.getProductId() == null) {
            params.setProductId("1");// 道具id
        } else {
            params.setProductId(gameChargeInfo.getProductId());// 道具id
        }
        params.setProductName(gameChargeInfo.getProductName());// 道具名称
        params.setProductDesc(gameChargeInfo.getDes());// 道具描述
        params.setBuyNum(gameChargeInfo.getChargeMount());// 购买数量
        // 角色的余额
        params.setBalance(rolemoney);// 游戏内玩家余额
        params.setExtension(gameChargeInfo.getCallBackInfo());// 扩展字段。会在支付回调中原样返回
        // The amount is divided by 100 before being passed as the price. For example, 600 becomes
        // 6.
        params.setPrice(gameChargeInfo.getAmount() / 100);// 实际支付金额,单位元

        params.setRatio(gameChargeInfo.getRate());// 1元人名币转化游戏币值的比例

        // 游戏服务器Id
        params.setServerId(gameChargeInfo.getServerId());
        // 服务器名称
        params.setServerName(gameChargeInfo.getServerName());
        // 游戏角色Id
        params.setRoleId(gameChargeInfo.getRoleId());// 角色id
        params.setRoleName(gameChargeInfo.getRoleName());// 角色名称

        // 游戏角色等级
        params.setRoleLevel(roleLevel);// 角色等级
        // vip等级
        params.setVip(gameChargeInfo.getVipLevel());// 角色的vip等级
        // 充值通知地址
        params.setPayNotifyUrl(gameChargeInfo.getChannelNotifyUrl());
        params.setOrderID(gameChargeInfo.getOrderId());

        // The call only starts the payment. Its outcome arrives in the listener's onPayResult,
        // which just logs it.
        CHPlatform.getInstance().pay(params);// 实际调用草花的支付函数
    }

    /**
     * 设置角色信息
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        // Each of the three role methods differs only in the dataType code it passes to
        // buildUserExtraData.
        UserExtraData  extraData = buildUserExtraData(2,roleData);//登录
        CHPlatform.getInstance().setRoleInfo(extraData);
        K3Logger.d("chmw setRoleInfo roleLogin");
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        UserExtraData  extraData = buildUserExtraData(1,roleData);//创建角色
        CHPlatform.getInstance().setRoleInfo(extraData);

        K3Logger.d("chmw setRoleInfo roleCreate");
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData){
        UserExtraData  extraData = buildUserExtraData(3,roleData);//等级提升
        CHPlatform.getInstance().setRoleInfo(extraData);

        K3Logger.d("chmw setRoleInfo roleLevelUpdate");
    }

    /**
     * Copies the role fields one by one into a new UserExtraData. roleData must be non-null
     * because every line reads from it.
     */
    private UserExtraData buildUserExtraData(int type,KKKGameRoleData roleData){
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(type);// dataType : 1：创建角色，2：角色登录，3：角色升级
        extraData.setServerID(roleData.getServerId());
        extraData.setServerName(roleData.getServerName());
        extraData.setRoleID(roleData.getRoleId());
        extraData.setRoleName(roleData.getRoleName());
        extraData.setRoleLevel(roleData.getRoleLevel());
        extraData.setGameBalance(roleData.getUserMoney());
        extraData.setVipLevel(roleData.getVipLevel());
        extraData.setPartyName(roleData.getPartyName());
        extraData.setRoleCreateTime(roleData.getRoleCTime());
        extraData.setPartyId(roleData.getPartyId());//帮派id
        extraData.setGameRoleGender(roleData.getGender());//角色性别
        extraData.setGameRolePower(roleData.getPower());//角色战力
        extraData.setPartyRoleId(roleData.getPartyRoleId());//角色所在帮派id
        extraData.setPartyRoleName(roleData.getPartyRoleName());//角色所在帮派名称
        extraData.setProfessionId(roleData.getProfessionId());//角色职业id
        extraData.setProfession(roleData.getProfession());//角色职业名称
        // A null friend list becomes an empty string. Otherwise the list's toString output is sent
        // as-is.
        extraData.setFriendlist(roleData.getFriendList()==null?"":roleData.getFriendList().toString());//用json表示好友列表
        return extraData;
    }


    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getChannelVersion() {
        return "1.4.8";
    }

    @Override
    public String getChannelName() {
        // This value is also written as the channel field of the login JSON in handleLoginResult.
        return "chmw";
    }

    // 生命周期回调转发给草花SDK
    @Override
    public void onDestroy2(Activity activity) {
        CHPlatform.getInstance().onDestroy(activity);
    }

    @Override
    public void onStart2(Activity activity) {
        CHPlatform.getInstance().onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        CHPlatform.getInstance().onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        CHPlatform.getInstance().onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        CHPlatform.getInstance().onPause(activity);
    }

    @Override
    public void onStop2(Activity activity) {
        CHPlatform.getInstance().onStop(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        CHPlatform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        CHPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResults) {
        K3Logger.d("chmw onRequestPermissionsResult");
        // The SDK takes primitive ints, so each boxed entry is unboxed into a new array. Every
        // entry of grantResults must therefore be non-null.
        int[] grants = new int[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            grants[i] = grantResults[i].intValue();
        }
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grants);
    }

    /**
     * 退出
     */
    @Override
    public boolean hasExitView2() {
        // Reports an exit view only when the SDK supports its Exit method.
        return CHPlatform.getInstance().isSupportMethod(CHMethod.Exit);
    }

    @Override
    public boolean showExitView2(Activity activity) {
        // The SDK's exit flow is started. Any exit it confirms is reported through the listener's
        // onExit, and this method itself always returns false.
        CHPlatform.getInstance().exit(true);
        return false;
    }

}
