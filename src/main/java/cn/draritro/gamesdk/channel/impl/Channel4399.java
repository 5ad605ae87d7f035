/*
 * Connects the fused game SDK to the 4399 OperateCenter SDK and reports init, login, logout,
 * account switch and payment outcomes through the inherited fuseResponse. init2 configures and
 * starts OperateCenter on the main thread and stores it in operateCenter, and login2 and
 * roleLogin2 do nothing until that field is set. Login either reports the account OperateCenter
 * already holds or hands off to a login task. That task, like logout, server reporting, recharge
 * results and quit handling, is handled by separate Channel4399 helper classes that receive this
 * instance. A single global listener turns SDK init, logout and account-switch events into fused
 * callbacks.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.User;

import org.json.JSONObject;

/**
 * 4399
 *
 */
public class Channel4399 extends BaseChannel {

    OperateCenter operateCenter;

    /** 初始化的监听器 */
    OperateCenter.OnInitGlobalListener initListener = new OperateCenter.OnInitGlobalListener() {

        /** 初始化的回调 */
        @Override
        public void onInitFinished(boolean isSuccess, User user) {
            // Always reports code 0 to the fused layer; neither isSuccess nor user is read here.
            K3Logger.d(K3LogMode.INIT, "4399 onInitFinished");
            if (fuseResponse != null) {
                fuseResponse.onInit(0, "初始化成功");
            }
        }

        /** 用户注销的回调 */
        @Override
        public void onUserAccountLogout(boolean isManual) {
            K3Logger.d("4399 onUserAccountLogout -> fromUserCenter=" + isManual);
            if (fuseResponse != null) {
                fuseResponse.onLogout(0, "账号注销");
            }
        }

        /** 切换用户的回调 */
        @Override
        public void onSwitchUserAccountFinished(boolean isSuccess, User user) {
            // The switched user's uid, name and a millisecond timestamp are saved into the shared
            // login record only when a non-empty uid is present. The fused layer is told of a
            // logout in both cases.
            if (user != null && !TextUtils.isEmpty(user.getUid())) {
                K3Logger.d("4399 onSwitchUserAccountFinished->has userInfo");

                // 保存切换成功用户的信息
                CommonBackLoginInfo instance = CommonBackLoginInfo.getInstance();
                instance.userId = user.getUid();
                instance.isChangeUser = true;// 切换用户
                instance.userName = user.getName();
                instance.timestamp = System.currentTimeMillis() + "";
            } else {
                K3Logger.d("4399 onSwitchUserAccountFinished->no userInfo");
            }
            // 切换账号
            if (fuseResponse != null) {
                fuseResponse.onLogout(0, "切换账号");
            }

        }
    };


    @Override
    public String getChannelVersion() {
        return "3.12.1.498";
    }

    @Override
    public String getChannelName() {
        return "4399";
    }




    /**
     * 初始化
     *
     * @param info 传入初始化的信息
     */
    @Override
    public void init2(final Activity activity, KKKGameInitInfo info, IFuseResponse response) {
        K3Logger.d(K3LogMode.INIT, "4399 init");
        super.init2(activity, info, response);
        // SDK setup is posted to the main thread, so operateCenter stays null until this runnable
        // has run.
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 4399参数
                String appId = String.valueOf(MetaDataUtil.getAppId(activity));
                if (TextUtils.isEmpty(appId)) {
                    if (fuseResponse != null) {
                        fuseResponse.onInit(-1, "初始化失败，appid为空");
                    }
                    return;
                }

                // 是否横屏
                int orientation;
                // The orientation comes from the game's init info, not from the activity's current
                // configuration.
                if (info.isLandScape()) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
                }

                // Assigned here so the null checks in login2, roleLogin2 and showExitView2 pass
                // only after setup has started.
                operateCenter = OperateCenter.getInstance();

                // 配置信息
                OperateConfig operateConfig = new OperateConfig.Builder(activity)
                        .setDebugEnabled(false)
                        // 屏幕的横竖屏
                        .setOrientation(orientation)
                        // 4399 配置悬浮按钮的logo
                        .setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                        .setPopWinPosition(OperateConfig.PopWinPosition.POS_LEFT)
                        .setSupportExcess(false)
                        // 4399 游戏id
                        .setGameKey(appId)
                        .build();

                // 4399 初始化配置信息
                OperateCenter.getInstance().setConfig(operateConfig);
                // 4399 初始化 sdk
                operateCenter.init(activity, initListener);
            }
        });
    }

    /**
     * 游戏登录
     *
     */
    
    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "4399 login");
        this.activity = activity;
        // Returns without any callback if init has not yet run.
        if (operateCenter == null) {
            return;
        }
        // An existing OperateCenter session is reported straight away, without showing the login
        // UI.
        if (operateCenter.isLogin()) {
            // 4399 通知游戏登录成功
            User userInfo = operateCenter.getCurrentAccount();
            notifyLoginResult(activity, userInfo);
            return;
        }
        K3MainThreadExecutor.execute(new Channel4399LoginTask(this, activity));
    }


    /**
     * Reports a successful login to fuseResponse from a 4399 User. Any exception is logged and
     * swallowed, so no login result is sent in that case.
     */
    void notifyLoginResult(Activity activity, User userInfo) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("uid", userInfo.getUid());
            jsObj.put("state", userInfo.getState());
            // key carries the metadata app id, the same value used as the game key in init2.
            jsObj.put("key", MetaDataUtil.getAppId(activity));
            jsObj.put("idCardState", userInfo.getIdCardState());
            ChannelLoginResult loginResult = new ChannelLoginResult(jsObj);
            loginResult.userId = userInfo.getUid();
            // Appending the empty string turns a null nickname into the text "null".
            loginResult.userName = userInfo.getNick() + "";

            if (fuseResponse != null) {
                fuseResponse.onLogin(0, "渠道登录成功", loginResult, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d("4399 commonLogin exception." + e.getMessage());
        }
    }


    /**
     * 切换账号
     *
     */
    
    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "4399 reLogin");
        this.activity = activity;
        // The switch is delegated to a logout task on the main thread; the outcome is reported
        // through the global listener or that task.
        K3MainThreadExecutor.execute(new Channel4399LogoutTask(this));
    }


    /**
     * 支付
     *
     * @param kkkGameChargeInfo 充值的信息
     */
    
    @Override
    public void charge(final Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject jsonObject) {
        K3Logger.d(K3LogMode.PAY, "4399 charge");
        this.activity = activity;
        // 充值
        if (!operateCenter.isLogin()) {
            K3ToastUtils.showLong(activity, "请先登录");
            return;
        }

        // 判断充值的金额, 如果小于一元, 直接返回
        int price = kkkGameChargeInfo.getAmount();
        // getAmount is treated as hundredths of a yuan, so anything under 100 is refused.
        if (price < 100) {
            K3ToastUtils.showLong(activity, "充值金额要大于等于1元");
            return;
        }
        // Integer division drops the remainder, for example 1999 becomes 19 yuan.
        price = kkkGameChargeInfo.getAmount() / 100;// 4399单位元

        // 开始充值
        OperateCenter.getInstance().recharge(activity,
                price, kkkGameChargeInfo.getOrderId(), kkkGameChargeInfo.getProductName(),
                new Channel4399RechargeListener(this));
    }



    /**
     * 角色登录
     *
     */
    
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if (operateCenter == null) {
            return;
        }
        if (kkkGameRoleData == null) {
            return;
        }
        // Server reporting is run through K3ThreadManager rather than the main-thread executor
        // used by init, login and logout.
        K3ThreadManager.get().execute(new Channel4399SetServerTask(this, kkkGameRoleData));
    }

    /**
     * 创建角色
     *
     */
    
    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
    }

    /**
     * 角色升级
     *
     */
    
    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
    }


    /**
     * 是否有退出界面
     *
     */
    
    @Override
    public boolean hasExitView2() {
        return true;
    }

    /**
     * 显示退出界面
     *
     */
    
    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // The quit dialog is shown only once OperateCenter exists, but true is returned in either
        // case.
        if (operateCenter != null) {
            // 4399 显示退出页面
            OperateCenter.getInstance().shouldQuitGame(activity, new Channel4399QuitGameListener(this));
        }
        return true;
    }


}
