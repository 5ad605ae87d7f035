package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuChannel extends BaseChannel {

    private String appId;
    private String appKey;

    String userId;
    String sessionId;
    private int age;

    MzAccountInfo accountInfo;

    private boolean sdkInitialized = false;

    private MzGameBarPlatform gameBarPlatform;

    private String sign = "";
    private String signType = "MD5";
    private int buyCount = 1;
    private String cpUserInfo = "ok";
    private String totalPrice = "";
    private String productId = "";
    private String productSubject = "";
    private String productBody = "xxx";
    private String productUnit = "xxx";
    private String perPrice = "";
    private int payType;
    private long createTime = 1385452122L;


    /**
     * 获取SDK版本号 格式：x.y.z
     */
    @Override
    public String getSdkVersion() {
        return "7.14.17";
    }

    /**
     * 渠道名
     */
    @Override
    public String getChannelName() {
        return "mz";
    }


    @Override
    public void initApplication(Application application) {
        appId = "" + MetaDataUtil.getAppId(application);
        appKey = MetaDataUtil.getAppkey(application);
        if (K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree")) {
            sdkInitialized = true;
            MzGameCenterPlatform.init(application, appId, appKey);
        }

    }


    /**
     * SDK初始化
     *
     */
    @Override
    public void init(Activity activity, KKKGameInitInfo aKKKGameInitInfo, IFuseResponse fuseResponse) {
        super.init(activity, aKKKGameInitInfo, fuseResponse);

        K3Logger.d("mz init. appid=" + appId + ", appkey=" + appKey);
        if (TextUtils.isEmpty(appKey) || TextUtils.equals("0", appId)) {
            K3Logger.d("mz init -> fail. 参数错误");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1, "初始化失败，参数错误");
            }
            return;
        }

        if (!sdkInitialized) {
            MzGameCenterPlatform.init(activity, appId, appKey);
        }
        K3Logger.d("mz init -> success");

        gameBarPlatform = new MzGameBarPlatform(activity, 4);
        gameBarPlatform.onActivityCreate();

        if (this.fuseResponse != null) {
            this.fuseResponse.onInit(0, "初始化成功");
        }
    }


    /**
     * SDK登录抽象方法
     */
    @Override
    public void login(Activity activity, LoginInfo aLoginInfo) {
        this.activity = activity;

        K3Logger.d("mz login");
        MzGameCenterPlatform.login(activity, new MeizuLoginListener(this));
    }


    private void notifyLoginResult() {
        if (this.accountInfo != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", userId);
                json.put("session_id", sessionId);
                json.put("age", age);

                K3Logger.d("hasCheck=true;11111");

                ChannelLoginResult channelLoginResult = new ChannelLoginResult(json);
                channelLoginResult.userId = userId;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0, "渠道登录成功", channelLoginResult, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            K3Logger.d("登录失败 MzAccountInfo = null");
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1, "渠道登录失败", null, null);
            }
        }
    }


    final void checkAuthInfo() {
        if (this.accountInfo != null) {
            MzGameCenterPlatform.getMzAuthInfo(this.activity, this.appId, this.accountInfo, new MzAuthInfoListener() {

                @Override
                public void onSuccess(int code, MzAuthInfo info) {
                    if (code == 1) {
                        K3Logger.d("getMzAuthenticationInfo success age : " + info.getAge());

                        age = info.getAge();
                        notifyLoginResult();

                    } else if (code == 0) {
                        requestRealNameAuth();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    K3Logger.d("getMzAuthenticationInfo fail code : " + code + " , msg : " + msg);
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                    }
                }
            });
        }
    }

    private void requestRealNameAuth() {
        MzGameCenterPlatform.authenticateID(activity, new MzAuthenticateListener() {

            @Override
            public void onAuthenticateIDResult(int code, String msg) {

                K3Logger.d("onAuthenticateIDResult code : " + code + " , msg : " + msg);
                switch (code) {
                    case 0:
                        //0实名认证成功
                        K3Logger.d("实名成功");
                        checkAuthInfo();
                        break;
                    case 1:
                        requestRealNameAuth();
                        break;
                    case 2:
                        age = 0;
                        notifyLoginResult();
                        break;
                    default:
                        requestRealNameAuth();
                        break;
                }
            }
        });
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount(Activity activity) {
        this.activity = activity;

        K3Logger.d("mz relogin");
        MzGameCenterPlatform.logout(activity, new MzLoginListener() {

            @Override
            public void onLoginResult(int code, MzAccountInfo info, String msg) {
                K3Logger.d("mz relogin -> onLoginResult");
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0, "切换账号");
                }
            }
        });
    }

    /**
     * 获取充值所需参数
     *
     */
    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo) {

        if (TextUtils.isEmpty(chargeInfo.getProductId())) {
            chargeInfo.setProductId("1");
        }
        this.sign = null;
        this.signType = null;

        try {
            totalPrice = chargeInfo.getAmount() / 100 + "";
            productId = chargeInfo.getProductId();
            perPrice = chargeInfo.getAmount() / 100 + "";

            if (chargeInfo.getAmount() >= 1) {
                payType = 0;
                if (!TextUtils.isEmpty(chargeInfo.getDes())) {
                    productSubject = "购买" + chargeInfo.getDes();
                } else {
                    productSubject = "购买" + chargeInfo.getAmount() / 100 * chargeInfo.getRate() +
                            chargeInfo.getProductName();
                }
            } else {
                payType = 1;
                productSubject = "充值" + chargeInfo.getProductName();
            }

            JSONObject json = new JSONObject();

            createTime = System.currentTimeMillis();
            json.put("app_id", appId);
            json.put("buy_amount", buyCount + "");
            json.put("create_time", createTime + "");
            json.put("pay_type", payType + "");
            json.put("product_body", productBody);
            json.put("product_id", productId);
            json.put("product_subject", productSubject);
            json.put("product_per_price", perPrice);
            json.put("product_unit", productUnit);
            json.put("uid", userId);
            json.put("user_info", cpUserInfo);
            json.put("total_price", totalPrice);

            return new OrderExtParams(json);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 充值接口抽象方法
     */
    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject json) {
        this.activity = activity;

        K3Logger.d("mz charge");
        String orderId = chargeInfo.getOrderId();
        try {
            if (json.has("ext_channel_resp")) {
                chargeInfo.setState(true);

                JSONObject jsonCP = json.getJSONObject("ext_channel_resp");

                if (jsonCP.has("sign")) {
                    sign = jsonCP.getString("sign");
                }

                if (jsonCP.has("sign_type")) {
                    signType = jsonCP.getString("sign_type");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        MzBuyInfo mzBuyInfo = new MzBuyInfo()
                .setBuyCount(buyCount)
                .setCpUserInfo(cpUserInfo)
                .setOrderAmount(totalPrice)
                .setOrderId(orderId)
                .setPerPrice(perPrice)
                .setProductBody(productBody)
                .setProductId(productId)
                .setProductSubject(productSubject)
                .setProductUnit(productUnit)
                .setSign(sign)
                .setSignType(signType)
                .setCreateTime(createTime)
                .setAppid(appId)
                .setUserUid(userId)
                .setPayType(payType);

        MzGameCenterPlatform.payOnline(this.activity, mzBuyInfo.toBundle(), new MzPayListener() {

            @Override
            public void onPayResult(int code, Bundle bundle, String msg) {
                switch (code) {
                    case 0:
                        K3Logger.d("支付成功 : " + MzBuyInfo.fromBundle(bundle));
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(0, null);
                        }
                        break;
                    case 2:
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(-2L, "取消支付");
                        }
                        break;
                    default:
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(-2L, null);
                        }
                        K3Logger.d("支付失败 : " + msg + " , code = " + code);
                        break;
                }
            }
        });
    }


    /**
     * 角色创建时提交接口
     */
    @Override
    public void onCreateRole(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        submitRoleInfo(activity, kkkGameRoleInfo);
    }


    /**
     * 角色升级时提交接口
     */
    @Override
    public void onRoleLevelUp(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        submitRoleInfo(activity, kkkGameRoleInfo);
    }


    /**
     * 进入游戏时提交接口
     */
    @Override
    public void onEnterGame(Activity activity, KKKGameRoleData kkkGameRoleInfo) {
        this.activity = activity;
        submitRoleInfo(activity, kkkGameRoleInfo);
    }

    private void submitRoleInfo(final Activity activity, KKKGameRoleData kkkGameRoleInfo) {

        try {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(kkkGameRoleInfo.getRoleId());
            gameRoleInfo.setRoleName(kkkGameRoleInfo.getRoleName());
            gameRoleInfo.setRoleZone(kkkGameRoleInfo.getServerId());
            gameRoleInfo.setRoleLevel(Integer.parseInt(kkkGameRoleInfo.getRoleLevel()));
            gameRoleInfo.setRoleVip(Integer.parseInt(kkkGameRoleInfo.getVipLevel()));
            MzGameCenterPlatform.submitRoleInfo(activity, gameRoleInfo.toBundle());
        } catch (ParamsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示退出对话框抽象方法
     */
    @Override
    public boolean hasExitDialog() {
        return true;
    }


    /**
     * 退出接口抽象方法
     */
    @Override
    public boolean exit(Activity activity) {
        this.activity = activity;

        MzGameCenterPlatform.exitSDK(activity, new MzExitListener() {

            @Override
            public void callback(int type, String msg) {
                if (type == 1) {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(0, "游戏退出");
                    }
                } else if (type == 2) {
                    if (fuseResponse != null) {
                        fuseResponse.onExit(-1, "继续游戏");
                    }
                }
            }
        });

        return true;

    }

    /**
     * activity onResume 抽象生命周期
     */
    @Override
    public void onResume(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityResume();
        }
    }

    /**
     * activity onPause 抽象生命周期
     */
    @Override
    public void onPause(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityPause();
        }
    }

    /**
     * activity onDestroy 抽象生命周期
     */
    @Override
    public void onDestroy(Activity activity) {
        this.activity = activity;

        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityDestroy();
        }
    }
}
