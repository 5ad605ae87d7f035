/*
 * Adapts the game SDK's channel interface to the Zhile ZSDK. Game calls, lifecycle events and role
 * reports are forwarded to ZSDK after each one records the current Activity in the inherited
 * field. Initialization reads the app id from metadata and schedules ZSDKInitTask on the main
 * thread one second later. Results come back through sdkCallback, which turns ZSDK events into
 * fuseResponse calls with numeric status codes.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.zsdk.openapi.ZSDK;
import com.zsdk.sdklib.open.IZSDKCallback;
import com.zsdk.sdklib.open.reqinfo.OrderReq;
import com.zsdk.sdklib.open.reqinfo.RoleInfoReq;
import com.zsdk.sdklib.open.respinfo.UserResp;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhileChannel extends BaseChannel {

    /**
     * Set only in init2 and used by charge to build cpInfo, so a charge made before init2 would
     * send "null||orderId".
     */
    private String appId;

    /**
     * Static accessor that gives code in this package, which holds a channel reference, access to
     * the inherited activity field.
     */
    static Activity activityOf(ZhileChannel channel) {
        return channel.activity;
    }

    @Override
    public String getChannelVersion() {
        return "4.0.3";
    }

    @Override
    public String getChannelName() {
        return "zhile";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.INIT, "zhile init");
        super.init2(activity, gameInitInfo, fuseResponse);
        appId = MetaDataUtil.getZhiLeAppId(activity);
        // The task gets this channel rather than the activity, so it can read whichever activity
        // was stored most recently when it runs 1000 ms later.
        K3MainThreadExecutor.executeDelayed(new ZSDKInitTask(this), 1000);
    }

    @Override
    public void login2(Activity activity, LoginInfo info) {
        K3Logger.d("zhile init");
        // Nothing is returned here; the login outcome reaches the game only through the login
        // handlers in sdkCallback.
        this.activity = activity;
        ZSDK.getInstance().login(activity);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo gameChargeInfo, JSONObject extra) {
        K3Logger.d("zhile charge");
        this.activity = activity;
        OrderReq orderReq = new OrderReq();
        orderReq.setAmount(gameChargeInfo.getAmount());
        orderReq.setOrderId(gameChargeInfo.getOrderId());
        orderReq.setGoodsName(gameChargeInfo.getProductName());
        orderReq.setGoodsDesc(gameChargeInfo.getDes());
        // Joins the app id and the order id with a double bar, for example app id 1001 and order
        // A7 give "1001||A7".
        orderReq.setCpInfo(appId + "||" + gameChargeInfo.getOrderId());
        ZSDK.getInstance().pay(activity, orderReq);
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("zhile reLogin");
        this.activity = activity;
        // Re-login is done by logging the channel account out, not by opening login directly.
        ZSDK.getInstance().logout(activity);
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
        this.activity = activity;
        // Type 1 marks a role login, 3 a role creation and 2 a level change, matching the three
        // callers.
        setRoleInfo(gameRoleData, 1);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
        this.activity = activity;
        setRoleInfo(gameRoleData, 3);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
        this.activity = activity;
        setRoleInfo(gameRoleData, 2);
    }

    private void setRoleInfo(KKKGameRoleData gameRoleData, int type) {
        RoleInfoReq roleInfo = new RoleInfoReq();
        // Balance is always sent as zero, since the role data supplies none.
        roleInfo.setBalance(0);
        roleInfo.setRoleId(gameRoleData.getRoleId());
        roleInfo.setRoleName(gameRoleData.getRoleName());
        // Both level fields must parse as ints; a null, empty or non-numeric value such as vip ""
        // throws, and the whole report is dropped without reaching ZSDK.
        try {
            roleInfo.setRoleLevel(Integer.parseInt(gameRoleData.getRoleLevel()));
            roleInfo.setRoleVipLevel(Integer.parseInt(gameRoleData.getVipLevel()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        roleInfo.setZone(gameRoleData.getServerId());
        roleInfo.setZoneName(gameRoleData.getServerName());
        roleInfo.setType(type);
        ZSDK.getInstance().setRoleData(roleInfo);
    }

    @Override
    public void onStart2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        ZSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        ZSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Only the intent is passed here, so the stored activity is left unchanged.
        ZSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean hasExitView2() {
        // Returning true tells the caller that the channel shows its own exit view instead of the
        // game's.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // Returns true at once, before the user answers; ZSDKExitCallback receives this channel to
        // handle the choice.
        ZSDK.getInstance().onExit(activity, new ZSDKExitCallback(this));
        return true;
    }

    /**
     * Each handler checks fuseResponse for null, so events that arrive before it is set are only
     * logged. Status codes are 0 for success, -1 for login failure and -2 for pay failure.
     */
    IZSDKCallback sdkCallback = new IZSDKCallback() {
        public void onLoginSuccess(UserResp userResp) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "zhile onLoginSuccess");
            JSONObject sessionJson = new JSONObject();
            try {
                // The channel token is wrapped as the session JSON and the uid becomes userId; a
                // JSONException skips the onLogin report entirely.
                sessionJson.put("token", userResp.getToken());
                ChannelLoginResult result = new ChannelLoginResult(sessionJson);
                result.userId = userResp.getUid();
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0L, "渠道登录成功", result, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onLoginFailure(int request, String msg) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "zhile onLoginFailure. code : " + request + " msg : " + msg);
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
            }
        }

        public void onLogout() {
            K3Logger.d("zhile onLogout");
            if (fuseResponse != null) {
                fuseResponse.onLogout(0L, "账号登出");
            }
        }

        public void onPayResponse() {
            K3Logger.d(K3LogMode.PAY, "zhile onPayResponse");
            if (fuseResponse != null) {
                // A pay response reports success with code 0 and no detail object.
                fuseResponse.onPayFinish(0L, null);
            }
        }

        public void onPayFailure(int request, String msg) {
            K3Logger.d(K3LogMode.PAY, "zhile onPayFailure. code : " + request + " , msg : " + msg);
            if (fuseResponse != null) {
                fuseResponse.onPayFinish(-2L, null);
            }
        }
    };

}
