/*
 * Connects the game framework's channel contract to the Umipay SDK for init, account login and
 * logout, payment, role reporting and the exit dialog. init2 reads the app id and key from
 * metadata and starts the SDK. It also registers accountListener, so later login and logout
 * results arrive there and not as return values of login2 or reLogin. Entry points store the
 * latest Activity in the inherited activity field, and the callbacks show or close the floating
 * menu with it. userInfo holds the last logged-in user and is cleared on a successful logout.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import net.ouwan.umipay.android.api.AccountCallbackListener;
import net.ouwan.umipay.android.api.ExitDialogCallbackListener;
import net.ouwan.umipay.android.api.GameParamInfo;
import net.ouwan.umipay.android.api.GameRolerInfo;
import net.ouwan.umipay.android.api.GameUserInfo;
import net.ouwan.umipay.android.api.InitCallbackListener;
import net.ouwan.umipay.android.api.PayCallbackListener;
import net.ouwan.umipay.android.api.UmipayFloatMenu;
import net.ouwan.umipay.android.api.UmipaySDKManager;
import net.ouwan.umipay.android.api.UmipaymentInfo;

import org.json.JSONObject;

/**
 * Umipay 渠道.
 *
 */
public class UmipayChannel extends BaseChannel {

    @Override
    public String getChannelVersion() {
        return "4.23";
    }

    @Override
    public String getChannelName() {
        return "umi";
    }

    /**
     * Set on each successful login and reset to null on a successful logout; only the login
     * callback reads it here.
     */
    private GameUserInfo userInfo = null;

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        super.init2(activity, initInfo, fuseResponse);
        // A null result stops initialisation before any SDK call, and the failure is reported with
        // code -1. Otherwise index 0 is used as the app id and index 1 as the secret.
        String[] appIdAppKey = MetaDataUtil.getAppIdAppKey(activity);
        if (appIdAppKey == null) {
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1L, "初始化失败，缺少参数");
            }
            return;
        }
        GameParamInfo gameParamInfo = new GameParamInfo();
        gameParamInfo.setAppId(appIdAppKey[0]);// 游戏id
        gameParamInfo.setAppSecret(appIdAppKey[1]);// 密钥
        // Test mode is always off here, so every build talks to the SDK in normal mode.
        gameParamInfo.setTestMode(false);
        UmipaySDKManager.initSDK(activity, gameParamInfo, new InitCallbackListener() {
            @Override
            public void onSdkInitFinished(int statusCode, String Message) {
                // Status 0 is the only success value; any other status is passed to the caller
                // with the SDK's message appended.
                if(statusCode == 0){//初始化成功
                    if (UmipayChannel.this.fuseResponse != null) {
                        UmipayChannel.this.fuseResponse.onInit(0L, "初始化成功");
                    }
                    // The floating menu is created only after a successful init. It uses the
                    // Activity stored in the inherited field, not the one passed to init2.
                    UmipayFloatMenu.getInstance().create(UmipayChannel.this.activity);
                }else{//初始化失败
                    if (UmipayChannel.this.fuseResponse != null) {
                        UmipayChannel.this.fuseResponse.onInit(-1L, "初始化失败，" + Message);
                    }
                }
            }

        }, accountListener);
    }

    /**
     * Receives login and logout results from the SDK and turns them into fuseResponse calls with
     * code 0 for success and -1 for failure.
     */
    private AccountCallbackListener accountListener = new AccountCallbackListener() {
        @Override
        public void onLogin(int statusCode, GameUserInfo gameuserInfo) {
            // A status of 0 with a null user is treated as a failure, so userInfo is never set to
            // null by a login.
            if (statusCode == 0 && gameuserInfo != null) {// 成功
                userInfo = gameuserInfo;
                JSONObject jsonObject = new JSONObject();
                // If a put fails the exception is only printed, and the login result is built from
                // whatever keys were already added.
                try {
                    jsonObject.put("openid", userInfo.getOpenId());
                    jsonObject.put("timestamp", userInfo.getTimestamp_s());
                    jsonObject.put("sign", userInfo.getSign());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ChannelLoginResult channelLoginResult = new ChannelLoginResult(jsonObject);
                // The open id is used both inside the JSON payload and as the result's userId.
                channelLoginResult.userId = userInfo.getOpenId();

                if (fuseResponse != null) {
                    fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);
                }
                // The floating menu is shown after the login is reported, on the Activity last
                // stored by an entry point.
                UmipayFloatMenu.getInstance().show(activity);// 显示浮标

            } else {
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                }
            }
        }

        @Override
        public void onLogout(int statusCode, Object arg1) {
            // A successful logout clears the stored user and is reported as an account switch.
            if (statusCode == 0) {// 成功
                userInfo = null;
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0L, "切换账号");
                }
            } else {
                if (fuseResponse != null) {
                    fuseResponse.onLogout(-1L, "切换账号失败");
                }
            }
        }
    };

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        // The Activity is stored first so that the login callback can later show the floating menu
        // on it.
        this.activity = activity;
        // 显示登陆界面
        UmipaySDKManager.showLoginView(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        this.activity = activity;
        // The login view is not opened here; the result of the logout comes back through
        // accountListener.onLogout.
        UmipaySDKManager.logoutAccount(activity,"logoutAccount");
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject ext) {
        this.activity = activity;
        UmipaymentInfo paymentInfo = new UmipaymentInfo();
        // An amount of 0 selects a free-amount payment: service type 0, the rate as the amount,
        // single-pay mode and a minimum fee of 1. A positive amount selects service type 1 with a
        // fixed price. A negative amount sets neither a service type nor a price.
        if (chargeInfo.getAmount() == 0) {
            paymentInfo.setServiceType(0);
            paymentInfo.setAmount(chargeInfo.getRate());
            paymentInfo.setSinglePayMode(true);
            paymentInfo.setMinFee(1);
        } else if (chargeInfo.getAmount() > 0) {
            paymentInfo.setServiceType(1);
            // The amount is divided by 100 before it is sent, so 600 becomes 6.
            paymentInfo.setPayMoney(chargeInfo.getAmount() / 100);
        }
        paymentInfo.setDesc(chargeInfo.getProductName());// 商品名称
        paymentInfo.setTradeno(chargeInfo.getOrderId());// 订单编号
        paymentInfo.setRoleGrade(chargeInfo.getRoleLevel());// 角色等级
        paymentInfo.setRoleId(chargeInfo.getRoleId());// 区服角色id
        paymentInfo.setRoleName(chargeInfo.getRoleName());// 角色名称
        paymentInfo.setServerId(chargeInfo.getServerId());// 服务器id
        paymentInfo.setCustomInfo(chargeInfo.getCallBackInfo());// 透传参数
        //显示支付界面
        UmipaySDKManager.showPayView(activity, paymentInfo, payListener);
    }

    /**
     * Maps the SDK payment status to the framework: status 2 reports 0, and every other status
     * reports -2.
     */
    private PayCallbackListener payListener = new PayCallbackListener() {
        @Override
        public void onPay(int statusCode) {
            if (statusCode == 2) {
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(0L, null);
                }
            } else {
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2L, null);
                }
            }
        }
    };

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        GameRolerInfo gameRoleInfo = new GameRolerInfo();
        // Stays 0 when the money string does not parse as an int; for example, "abc" or null give
        // 0 and "1200" gives 1200.
        int balance = 0;
        try {
            balance = Integer.parseInt(roleData.getUserMoney());// 玩家游戏币余额
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameRoleInfo.setBalance(balance);// 玩家游戏币
        gameRoleInfo.setRoleId(roleData.getRoleId());// 角色id
        gameRoleInfo.setRoleLevel(roleData.getRoleLevel());// 角色等级
        gameRoleInfo.setRoleName(roleData.getRoleName());// 角色名称
        gameRoleInfo.setServerId(roleData.getServerId());// 区服id
        gameRoleInfo.setServerName(roleData.getServerName());// 区服名称
        gameRoleInfo.setVip(roleData.getVipLevel());// vip
        // Action code 1 marks a role login; roleCreate2 sends 3 and roleLevelUpdate sends 2 with
        // the same role fields.
        UmipaySDKManager.setGameRolerInfo(activity, 1, gameRoleInfo);// 角色登录
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        GameRolerInfo gameRoleInfo = new GameRolerInfo();
        int balance = 0;
        try {
            balance = Integer.parseInt(roleData.getUserMoney());// 玩家游戏币余额
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameRoleInfo.setBalance(balance);// 玩家游戏币
        gameRoleInfo.setRoleId(roleData.getRoleId());// 角色id
        gameRoleInfo.setRoleLevel(roleData.getRoleLevel());// 角色等级
        gameRoleInfo.setRoleName(roleData.getRoleName());// 角色名称
        gameRoleInfo.setServerId(roleData.getServerId());// 区服id
        gameRoleInfo.setServerName(roleData.getServerName());// 区服名称
        gameRoleInfo.setVip(roleData.getVipLevel());// vip
        UmipaySDKManager.setGameRolerInfo(activity, 3, gameRoleInfo);//角色创建
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        GameRolerInfo gameRoleInfo = new GameRolerInfo();
        int balance = 0;
        try {
            balance = Integer.parseInt(roleData.getUserMoney());// 玩家游戏币余额
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameRoleInfo.setBalance(balance);// 玩家游戏币
        gameRoleInfo.setRoleId(roleData.getRoleId());// 角色id
        gameRoleInfo.setRoleLevel(roleData.getRoleLevel());// 角色等级
        gameRoleInfo.setRoleName(roleData.getRoleName());// 角色名称
        gameRoleInfo.setServerId(roleData.getServerId());// 区服id
        gameRoleInfo.setServerName(roleData.getServerName());// 区服名称
        gameRoleInfo.setVip(roleData.getVipLevel());// vip
        UmipaySDKManager.setGameRolerInfo(activity, 2, gameRoleInfo);//角色升级
    }

    @Override
    public void onDestroy2(Activity activity) {
        // 关闭浮标
        UmipayFloatMenu.getInstance().cancel(this.activity);
    }

    @Override
    public boolean hasExitView2() {
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        UmipaySDKManager.exitSDK(this.activity, new ExitDialogCallbackListener() {
            @Override
            public void onExit(int statusCode) {
                // Statuses 4 and 5 both mean the player chose to quit; any other status is
                // reported as continuing the game with -1.
                if (statusCode == 4 || statusCode == 5) {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(0L, "游戏退出");
                    }
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(-1L, "继续游戏");
                    }
                }
            }

        });
        // Returning true tells the caller that the channel shows its own exit dialog, which
        // matches hasExitView2.
        return true;
    }
}
