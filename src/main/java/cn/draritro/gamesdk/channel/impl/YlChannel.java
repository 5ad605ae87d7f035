package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.ylwl.supersdk.api.YLSuperSDK;
import com.ylwl.supersdk.callback.YLAuthCallBack;
import com.ylwl.supersdk.callback.YLExitCallBack;
import com.ylwl.supersdk.callback.YLLoginCallBack;
import com.ylwl.supersdk.callback.YLLogoutCallBack;
import com.ylwl.supersdk.callback.YLPayCallBack;
import com.ylwl.supersdk.model.params.PayParams;
import com.ylwl.supersdk.model.params.UserInfo;

import org.json.JSONObject;

public class YlChannel extends BaseChannel {

    private String userName; // 用户名
    private boolean accountSwitched; // 是否切换过账号

    @Override
    public void initApplication(Application app) {
        YLSuperSDK.appOnCreate(app);
    }

    @Override
    public void attach(Application app, Context base) {
        YLSuperSDK.appAttachBaseContext(base);
    }

    @Override
    public String getChannelVersion() {
        return "5.6";
    }

    @Override
    public String getChannelName() {
        return "yl";
    }

    @Override
    public void init2(final Activity activity, KKKGameInitInfo info,
                      IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.INIT, "ly init");
        super.init2(activity, info, fuseResponse);
        YLSuperSDK.onCreate(activity);
        YLSuperSDK.auth(activity, null, new YLAuthCallBack() {

            @Override
            public void onAuthSuccess() {
                if (YlChannel.this.fuseResponse != null) {
                    YlChannel.this.fuseResponse.onInit(0L, "初始化成功");
                }
                // 注册注销回调
                YLSuperSDK.registerLogoutCallBack(new YLLogoutCallBack() {

                    @Override
                    public void onSwitch() {
                        YlChannel.this.accountSwitched = true;
                        K3Logger.d("yl onSwitch");
                        if (YlChannel.this.fuseResponse != null) {
                            YlChannel.this.fuseResponse.onLogout(0L, "切换账号");
                        }
                    }

                    @Override
                    public void onLogout() {
                        K3Logger.d("yl onLogout");
                        if (YlChannel.this.fuseResponse != null) {
                            YlChannel.this.fuseResponse.onLogout(0L, "账号注销");
                        }
                    }
                });
            }

            @Override
            public void onAuthFailed() {
                K3Logger.d("yl onAuthFailed");
                if(YlChannel.this.fuseResponse!=null){
                    YlChannel.this.fuseResponse.onInit(-1L, "初始化失败");
                }
            }
        });
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d("yl login");
        this.activity = activity;
        YLSuperSDK.login(activity, new YLLoginCallBack() {

            @Override
            public void onLoginSuccess(UserInfo loginUserInfo) {
                K3Logger.d("yl onLoginSuccess");
                userName = loginUserInfo.getUserName();


                JSONObject data = new JSONObject();
                try{
                    data.put("pid", MetaDataUtil.getYouLongPid(activity));
                    data.put("token", loginUserInfo.getToken());
                }catch (Exception e){
                    e.printStackTrace();
                }
                ChannelLoginResult channelLoginResult=new ChannelLoginResult(data);
                channelLoginResult.userId=userName;
                channelLoginResult.userName=userName;
                if(fuseResponse!=null){
                    fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult,null);
                }
            }

            @Override
            public void onLoginFailed() {
                K3Logger.d("yl onLoginFailed");
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1L, "渠道登录失败", null,null);
                }
            }

            @Override
            public void onLoginCanceled() {
                K3Logger.d("yl onLoginCanceled");
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1L, "登录取消", null,null);
                }
            }
        });
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("yl reLogin");
        YLSuperSDK.logoutAccount();
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo,JSONObject channelData) {
        K3Logger.d("yl charge");
        this.activity = activity;
        PayParams params = new PayParams();
        params.setUsername(userName);
        params.setAmount(chargeInfo.getAmount() / 100);
        params.setOrderid(chargeInfo.getOrderId());
        params.setRolename(chargeInfo.getRoleName());
        params.setProductname(chargeInfo.getProductName());
        params.setGameserver(chargeInfo.getServerId());
        params.setExtra(chargeInfo.getCallBackInfo());
        YLSuperSDK.pay(activity, params, new YLPayCallBack() {

            @Override
            public void onPaySuccess() {
                System.out.println("支付成功");
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(0L, null);
                }
            }

            @Override
            public void onPayFailed() {
                System.out.println("支付失败");
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2L, "支付失败");
                }
            }

            @Override
            public void onPayCancel() {
                System.out.println("退出支付");
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2L, "退出支付");
                }
            }

            @Override
            public void onPayChecking() {
                System.out.println("支付检查中");
            }
        });
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
    }

    @Override
    public void roleLogin2(final Activity activity, final KKKGameRoleData roleData) {
        K3ThreadManager.get().execute(new Runnable() {

            @Override
            public void run() {
                String serverId = roleData.getRoleName();
                String roleId = roleData.getRoleId();
                String roleName = roleData.getRoleName();
                String serverName = roleData.getServerName();
                String serverID = roleData.getServerId();
                int gradelevel = 0;
                try {
                    gradelevel = Integer.parseInt(roleData.getRoleLevel());// 角色等级
                } catch (Exception e) {
                }
                YLSuperSDK.setUserGameRole(activity, serverId, serverName, serverID, roleName, roleId, gradelevel);
            }
        });
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
    }

    @Override
    public void onStart2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onPause(activity);
    }

    @Override
    public void onStop2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onStop(activity);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        YLSuperSDK.onNewIntent(activity, intent);
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.onDestroy(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        YLSuperSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean hasExitView2() {
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        YLSuperSDK.exit(activity, new YLExitCallBack() {
            @Override
            public void onExit() {
                if (fuseResponse != null) {
                    fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        return true;
    }

}
