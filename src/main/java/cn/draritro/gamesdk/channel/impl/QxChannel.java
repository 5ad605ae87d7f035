/*
 * Bridges the game's fuse interface to the channel SDK behind the QxSDK singleton, forwarding
 * application attach and create, activity lifecycle, permission, intent and configuration events
 * one to one. Init, login, logout, payment and exit outcomes all arrive through the single
 * sdkListener, which is handed to init and reports to the inherited fuseResponse. Methods that
 * start SDK work store the activity in the inherited activity field, and the login callback later
 * reads it to look up the game id. Two flags let a resume that arrives before init2 be replayed
 * once init has run.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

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

import com.qxyx.common.QxSDK;
import com.qxyx.common.model.QxInitParams;
import com.qxyx.common.model.QxOrder;
import com.qxyx.common.model.QxRoleData;
import com.qxyx.common.model.QxUser;

import org.json.JSONObject;

/**
 * sdkInited turns true as soon as QxSDK.init returns, not when onInitSuccess fires. resumeCalled
 * turns true on the first onResume2 and is never cleared.
 */
public class QxChannel extends BaseChannel {

    //渠道版本号
    private final String VERSION = "9.3.1";

    //初始化是否完成
    private boolean sdkInited = false;
    //是否调用过onResume方法
    private boolean resumeCalled = false;

    @Override
    public void attach(Application application, Context base) {
        // Forwards the application's base-context attach to the SDK; initApplication forwards the
        // application's creation the same way.
        QxSDK.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void initApplication(Application application) {
        QxSDK.getInstance().applicationOnCreate(application);
    }

    @Override
    public String getChannelVersion() {
        return VERSION;
    }

    @Override
    public String getChannelName() {
        return "zhijin";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.INIT,getChannelName() + " init");
        super.init2(activity, initInfo, fuseResponse);
        QxInitParams params = new QxInitParams();
        params.setLandScape(initInfo.isLandScape());
        // sdkListener, created with this object, is the one listener that receives every later SDK
        // result in this class.
        QxSDK.getInstance().init(activity, params, sdkListener);
        sdkInited = true;
        // Replays a resume that came before init. If onResume2 ran first, it only set
        // resumeCalled, so calling it now forwards onResume to the SDK. Because resumeCalled is
        // never reset, every later init2 replays it too.
        if (resumeCalled) {
            onResume2(activity);
        }
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER,getChannelName() + " login");
        // Stored so that onLoginSuccess can pass this activity to MetaDataUtil.getGameId.
        this.activity = activity;
        QxSDK.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(getChannelName() + " reLogin");
        this.activity = activity;
        // Relogin is carried out as an SDK logout; any outcome comes through sdkListener.
        QxSDK.getInstance().logout(activity);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject extendObj) {
        K3Logger.d(K3LogMode.PAY,getChannelName() + " charge");
        this.activity = activity;
        // Copies the charge info into a QxOrder field by field with no conversion, so the amount
        // reaches the SDK unchanged. The outcome comes back as onPaySuccess (0) or onPayFailed
        // (-2).
        QxOrder order = new QxOrder();
        order.setRoleId(chargeInfo.getRoleId());
        order.setRoleName(chargeInfo.getRoleName());
        order.setRoleLevel(chargeInfo.getRoleLevel());
        order.setProductName(chargeInfo.getProductName());
        order.setAmount(chargeInfo.getAmount());
        order.setRate(chargeInfo.getRate());
        order.setServerId(chargeInfo.getServerId());
        order.setServerName(chargeInfo.getServerName());
        order.setProductId(chargeInfo.getProductId());
        order.setChargeMount(chargeInfo.getChargeMount());
        order.setCpOrderId(chargeInfo.getOrderId());
        order.setCallBackInfo(chargeInfo.getCallBackInfo());
        order.setVipLevel(chargeInfo.getVipLevel());
        order.setCallbackURL(chargeInfo.getChannelNotifyUrl());
        order.setLastMoney(chargeInfo.getLastMoney());
        order.setSociaty(chargeInfo.getSociaty());
        QxSDK.getInstance().pay(activity, order);
    }

    @Override
    public boolean hasExitView2() {
        // Whether an exit view exists is left to the SDK.
        return QxSDK.getInstance().hasExitView();
    }

    /**
     * Time in milliseconds of the last exit view actually shown. It starts at 0, so a first call
     * passes the one-second check.
     */
    private long lastExitClickTime;

    @Override
    public boolean showExitView2(Activity activity) {
        K3Logger.d(getChannelName() + " showExitView");
        //在showExitView方法中加入屏蔽连续点击的代码
        if (System.currentTimeMillis() - lastExitClickTime < 1000) {
            K3Logger.d(getChannelName() + " showExitView 去重");
            //如果再次点击时间小于1秒，不响应
            return true;
        } else {
            lastExitClickTime = System.currentTimeMillis();
        }
        this.activity = activity;
        QxSDK.getInstance().showExitView(activity);
        // Returns true in both branches. An exit is reported to the game only later, through
        // sdkListener.onExitSuccess.
        return true;
    }

    /**
     * The event numbers here (0 create, 1 login, 2 level-up) only select the SDK call inside
     * submitRoleData.
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //角色登录
        submitRoleData(activity, kkkGameRoleData, 1);
    }


    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //创建角色
        submitRoleData(activity, kkkGameRoleData, 0);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //角色升级
        submitRoleData(activity, kkkGameRoleData, 2);
    }

    private void submitRoleData(Activity activity, KKKGameRoleData kkkGameRoleData, int eventType) {
        // A new QxRoleData is built for each call and nothing is cached. Level, VIP and the other
        // values pass through as they come, with no parsing.
        QxRoleData roleData = new QxRoleData();
        roleData.setRoleId(kkkGameRoleData.getRoleId());
        roleData.setRoleName(kkkGameRoleData.getRoleName());
        roleData.setRoleLevel(kkkGameRoleData.getRoleLevel());
        roleData.setServceId(kkkGameRoleData.getServerId());
        roleData.setServceName(kkkGameRoleData.getServerName());
        roleData.setVipLevel(kkkGameRoleData.getVipLevel());
        roleData.setUserMoney(kkkGameRoleData.getUserMoney());
        roleData.setRoleCTime(kkkGameRoleData.getRoleCTime());
        switch (eventType) {
            case 0:
                //创建角色
                QxSDK.getInstance().roleCreate(activity, roleData);
                break;
            case 1:
                //角色登录
                QxSDK.getInstance().roleLogin(activity, roleData);
                break;
            case 2:
                //角色升级
                QxSDK.getInstance().roleLevelUp(activity, roleData);
                break;
            // Any other event value builds the role data but sends nothing to the SDK.
            default:
                break;
        }
    }

    @Override
    public void onStart2(final Activity activity) {
        QxSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        QxSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        resumeCalled = true;
        // onResume is forwarded only after init2 has run; before that, the call is just recorded
        // for init2 to replay. Exceptions from the SDK's resume are printed and swallowed.
        if (sdkInited) {
            try {
                QxSDK.getInstance().onResume(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause2(final Activity activity) {
        QxSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop2(final Activity activity) {
        QxSDK.getInstance().onStop(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        QxSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        QxSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy2(Activity activity) {
        QxSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        QxSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResults) {
        // Unboxes the Integer results into the int array the SDK takes. A null element throws
        // NullPointerException during unboxing.
        int[] results = new int[grantResults.length];
        for (int i=0;i<grantResults.length;i++) {
            results[i] = grantResults[i];
        }
        QxSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, results);
    }


    /**
     * 渠道SDK的回调
     */
    private QxSDK.QxSDKListener sdkListener = new QxSDK.QxSDKListener() {
        @Override
        public void onInitFailed(int code, String msg) {
            // The failure code and message are only logged; the game gets -1 with a fixed text.
            K3Logger.d(K3LogMode.INIT,getChannelName() + " onInitFailed. code="+code+", msg="+msg);
            //初始化失败
            if (fuseResponse != null) {
                fuseResponse.onInit(-1L, "初始化失败");
            }
        }

        @Override
        public void onInitSuccess() {
            K3Logger.d(K3LogMode.INIT,getChannelName() + " onInitSuccess.");
            //初始化成功反馈
            if (fuseResponse != null) {
                fuseResponse.onInit(0L, "初始化成功");
            }
        }

        @Override
        public void onLogout() {
            K3Logger.d(K3LogMode.NONE,getChannelName() + " onLogout.");
            if (fuseResponse != null) {
                // Every SDK logout is reported as a 0 logout.
                fuseResponse.onLogout(0L, "账号注销");
            }
        }

        @Override
        public void onLoginSuccess(QxUser qxUser) {
            try {
                // toString runs before the JSON is built, so a null user throws here and lands in
                // the catch, which only logs.
                K3Logger.d(K3LogMode.LOGIN_REGISTER,getChannelName() + " onLoginSuccess. " + qxUser.toString());
                //登录成功反馈
                JSONObject object = new JSONObject();
                // The login JSON holds the SDK user fields plus this channel's name and the game
                // id read from the activity that login2 stored.
                object.put("guid", qxUser.guid);
                object.put("cp_ext", qxUser.cp_ext);
                object.put("timestamp", qxUser.timestamp);
                object.put("userId", qxUser.userId);
                object.put("new_sign", qxUser.new_sign);
                object.put("channel", getChannelName());//渠道号
                object.put("game_id", MetaDataUtil.getGameId(activity));
                ChannelLoginResult channelLoginResult = new ChannelLoginResult(object);
                // userId is also set directly on the result, alongside its copy in the JSON.
                channelLoginResult.userId = qxUser.userId;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                K3Logger.d(K3LogMode.LOGIN_REGISTER,getChannelName() + " onLoginSuccess. exception：" + e.getMessage());
            }
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER,getChannelName() + " onLoginFailed. code=" + code + " msg=" + msg);
            //登录失败
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
            }
        }

        @Override
        public void onPaySuccess(QxOrder qxOrder) {
            K3Logger.d(K3LogMode.PAY,getChannelName() + " onPaySuccess. ");
            //支付成功
            if (fuseResponse != null) {
                // The returned QxOrder is ignored; success is reported as 0 with null data.
                fuseResponse.onPayFinish(0L, null);
            }
        }

        @Override
        public void onPayFailed(int code, String msg) {
            K3Logger.d(K3LogMode.PAY,getChannelName() + " onPayFailed. code=" + code + " msg=" + msg);
            //支付失败
            if (fuseResponse != null) {
                // The code and message are only logged, and the game receives -2.
                fuseResponse.onPayFinish(-2L, null);
            }
        }

        @Override
        public void onExitSuccess() {
            K3Logger.d(getChannelName() + " onExitSuccess");
            if (fuseResponse != null) {
                // Exit success is reported as 0 with a fixed message.
                fuseResponse.onExit(0L, "游戏退出");
            }
        }
    };

}
