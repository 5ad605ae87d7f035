/*
 * Connects the SM platform SDK, logged as x7, to BaseChannel, and reports each SDK outcome to the
 * game through fuseResponse. init2 starts the SDK with the app key read from metadata. login2
 * registers one listener that handles login success, failure, cancellation and logout.
 * getOrderExtParams builds the order parameters the server needs, and charge turns the server
 * reply into a PayInfo and opens payment on the UI thread. Role login and level-up upload
 * RoleInfo, and showExitView2 hands exit to the SDK dialog. Calls share state: getOrderExtParams
 * stores gameGuid, which charge reads later, so it should run first for each order.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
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

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.RoleInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SmwlChannel extends BaseChannel {
    /**
     * Token from the latest successful login, sent to the game under the key "tokenkey" in the
     * login result.
     */
    private String tokenKey;
    /**
     * User id copied from getUserId() in getOrderExtParams; it stays null until an order has been
     * prepared and then keeps the last value, and charge copies it into PayInfo.
     */
    private String gameGuid;
    /**
     * Sign read from the server reply in charge; it is reset to empty before every parse, so an
     * order without one never reuses the previous order's sign.
     */
    private String gameSign;

    @Override
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse response) {
        super.init2(activity, gameInitInfo, response);
        String appKey = MetaDataUtil.getAppkey(activity);
        K3Logger.d("x7 init. appKey=" + appKey);
        // If init throws synchronously, this is reported through the same onInit code -1 as an
        // onFail callback.
        try {
            /**
             * @param activity
             * @param game_key      给予的游戏key
             * @param SMInitListener 回调接口
             */
            SMPlatformManager.getInstance().init(activity, appKey, new SMInitListener() {
                @Override
                public void onSuccess() {
                    K3Logger.d("x7 初始化回调 onSuccess");
                    // Each callback checks fuseResponse for null and drops the result when none is
                    // set; success is code 0 and failure is -1.
                    if (fuseResponse != null) {
                        fuseResponse.onInit(0L, "初始化成功");
                    }
                }

                @Override
                public void onFail(String msg) {
                    K3Logger.d("x7 初始化回调 onFail " + msg);
                    if (fuseResponse != null) {
                        fuseResponse.onInit(-1, "初始化失败");
                    }
                }
            });
        } catch (Exception e) {
            K3Logger.d("x7 初始化失败，SDK异常：" + e.getMessage());
            if (fuseResponse != null) {
                fuseResponse.onInit(-1, "初始化失败");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        this.activity = activity;
        SMPlatformManager.getInstance().login(activity, new SMLoginListener() {
            @Override
            public void onLoginSuccess(SMUserInfo userInfo) {
                // The token is kept on the outer instance and wrapped as {"tokenkey": token}; if
                // put fails, an empty JSON object is still passed on as the login result.
                SmwlChannel.this.tokenKey = userInfo.getTokenkey();//获取token.
                K3Logger.d("onLoginSuccess");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tokenkey", SmwlChannel.this.tokenKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0L, "渠道登录成功", new ChannelLoginResult(jsonObject), null);
                }
            }

            @Override
            public void onLoginFailed(String loginFailInfo) {
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
                K3Logger.d("onLoginFailed" + loginFailInfo);
            }

            // Cancellation is reported exactly like failure, with code -1 and the same message, so
            // the game cannot tell the two apart.
            @Override
            public void onLoginCancell(String loginCancelInfo) {
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
                K3Logger.d("onLoginCancell" + loginCancelInfo);
            }

            @Override
            public void onLogoutSuccess() {
                K3Logger.d("onLogoutSuccess");
                // The current SDK session is ended with smExitCurrent before the game receives
                // onLogout with code 0.
                SMPlatformManager.getInstance().smExitCurrent();
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0L, "账号登出");//登出
                }
            }
        });
    }

    /**
     * This only asks the SDK to log out; in this class onLogout is reported only from
     * onLogoutSuccess of the listener registered in login2.
     */
    @Override
    public void reLogin(Activity activity) {
        this.activity = activity;
        K3Logger.d("x7 logout");
        /**
         * 用户注销
         */
        SMPlatformManager.getInstance().logout();
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo gameChargeInfo) {
        // Without a user id nothing is built, and null is returned after logging that the
        // parameters are empty.
        if (getUserId() != null) {
            try {
                // Stored because charge later sets it as game_guid in PayInfo.
                this.gameGuid = getUserId();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("game_area", gameChargeInfo.getServerName());
                // The amount is divided by 100 and formatted to two decimals, for example 650
                // becomes "6.50".
                jsonObject.put("game_price", new DecimalFormat("0.00").format(gameChargeInfo.getAmount() / 100.0f));
                jsonObject.put("game_guid", this.gameGuid);
                jsonObject.put("subject", gameChargeInfo.getProductName());
                jsonObject.put("platform_api_version", 3);
                return new OrderExtParams(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                K3Logger.e(K3LogMode.PAY, "x7 获取额外参数异常：" + e.getMessage());
            }
        }
        K3Logger.e(K3LogMode.PAY, "x7 获取额外参数为空");
        return null;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo gameChargeInfo,
                       JSONObject extChannelResponse) {
        K3Logger.d(K3LogMode.PAY, "x7 charge");
        this.activity = activity;
        // With no charge info or no server reply, the payment UI is never opened and no callback
        // fires.
        if (gameChargeInfo == null || extChannelResponse == null) {
            return;
        }
        this.gameSign = "";
        try {
            // State is set to true only when the reply holds ext_channel_resp; gameSign stays
            // empty when that object or its game_sign key is missing, or when reading it throws a
            // JSONException.
            if (extChannelResponse.has("ext_channel_resp")) {
                gameChargeInfo.setState(true);
                JSONObject signObject = extChannelResponse.getJSONObject("ext_channel_resp");
                K3Logger.d("signObject: " + signObject.toString());
                if (signObject.has("game_sign")) {
                    this.gameSign = signObject.getString("game_sign");
                    K3Logger.d("game_sign: " + this.gameSign);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        final PayInfo payInfo = new PayInfo();
        payInfo.setExtends_info_data(gameChargeInfo.getCallBackInfo());
        payInfo.setGame_level(gameChargeInfo.getRoleLevel());//角色的等级
        payInfo.setGame_role_id(gameChargeInfo.getRoleId());//角色ID
        payInfo.setGame_role_name(gameChargeInfo.getRoleName());//角色名
        payInfo.setGame_area(gameChargeInfo.getServerName());//区服名称
        // Read from gameGuid, which getOrderExtParams sets; it is null if that method has not run
        // on this instance.
        payInfo.setGame_guid(this.gameGuid);//用户的唯一标示
        payInfo.setGame_orderid(gameChargeInfo.getOrderId());
        // The price uses the same two-decimal format as getOrderExtParams, so both send the same
        // string for the same amount.
        payInfo.setGame_price(new DecimalFormat("0.00").format(gameChargeInfo.getAmount() / 100.0f));//支付的真实金额
        payInfo.setNotify_id("-1");
        payInfo.setSubject(gameChargeInfo.getProductName());//商品的名称
        payInfo.setGame_sign(gameSign);
        K3Logger.d(payInfo.toString());

        // The SDK pay call is posted to the UI thread, and its results go to a new SmwlPayListener
        // that holds this channel.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SMPlatformManager.getInstance().pay(activity, payInfo, new SmwlPayListener(SmwlChannel.this));
            }
        });
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        // Role login and level-up both upload full role info, while role creation sends nothing.
        uploadRoleInfo(activity, roleData);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        uploadRoleInfo(activity, roleData);
    }

    /**
     * game_guid is read fresh from getUserId() here, not from the cached gameGuid, so role uploads
     * do not depend on an order having been prepared.
     */
    private void uploadRoleInfo(Activity activity, KKKGameRoleData roleData) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setGame_area(roleData.getServerName());//区服的名称
        // Missing values are replaced with "-1" for server id, stage and total charge.
        if (TextUtils.isEmpty(roleData.getServerId())) {
            roleInfo.setGame_area_id("-1");//区服id
        } else {
            roleInfo.setGame_area_id(roleData.getServerId());//区服id
        }
        roleInfo.setGame_guid(getUserId());
        roleInfo.setGame_role_id(roleData.getRoleId());//游戏角色的角色ID
        roleInfo.setGame_role_name(roleData.getRoleName());//游戏角色的角色名
        roleInfo.setRoleLevel(roleData.getRoleLevel());//游戏角色的等级
        // Power is also sent as "-1" when it equals "0", so "0" becomes "-1" while "1200" is
        // passed through unchanged.
        if (TextUtils.isEmpty(roleData.getPower()) || TextUtils.equals("0", roleData.getPower())) {
            //游戏内的ce数
            roleInfo.setRoleCE("-1");
        } else {
            roleInfo.setRoleCE(roleData.getPower());
        }
        if (TextUtils.isEmpty(roleData.getStage())) {
            //游戏内的关卡进度
            roleInfo.setRoleStage("-1");
        } else {
            roleInfo.setRoleStage(roleData.getStage());
        }
        if (TextUtils.isEmpty(roleData.getTotalCharge())) {
            //玩家在游戏内的总充值金额
            roleInfo.setRoleRechargeAmount("-1");
        } else {
            roleInfo.setRoleRechargeAmount(roleData.getTotalCharge());
        }

        SMPlatformManager.getInstance().smAfterChooseRoleSendInfo(activity, roleInfo);
    }

    @Override
    public String getChannelVersion() {
        return "7.56.1";
    }

    @Override
    public String getChannelName() {
        return "x7";
    }

    //是否有退出界面
    @Override
    public boolean hasExitView2() {
        return true;
    }

    //显示退出界面，返回值：是否展示退出界面
    @Override
    public boolean showExitView2(final Activity activity) {
        // The method returns true right after opening the SDK exit dialog, and the outcome arrives
        // later through this listener.
        SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {

            @Override
            public void loginOutSuccess() {

                K3Logger.d("loginOutSuccess");
                // The SDK session is ended before onExit code 0 is sent, the same order as the
                // logout path in login2.
                SMPlatformManager.getInstance().smExitCurrent();
                if (fuseResponse != null) {
                    fuseResponse.onExit(0L, "退出游戏");
                }
            }

            @Override
            public void loginOutFail(String msg) {
                K3Logger.d("loginOutFail : " + msg);
                if (fuseResponse != null) {
                    fuseResponse.onExit(-1, "退出游戏失败");
                }
            }

            @Override
            public void loginOutCancel() {
                K3Logger.d("loginOutCancel");
                // Cancelling means the player stays in the game; it is reported as -1 with a
                // "continue game" message, while failure uses its own message.
                if (fuseResponse != null) {
                    fuseResponse.onExit(-1, "继续游戏");
                }
            }
        });
        return true;
    }

}
