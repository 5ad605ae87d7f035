/*
 * Connects the game SDK's channel hooks to the OkCommonSdk singleton for the keyirh channel. init2
 * registers the activity with that SDK. Then, on the main thread, it starts initialisation,
 * reports success (0) or failure (-1) through fuseResponse, and installs a logout listener. Login,
 * relogin and charge are passed to task objects that hold this channel. Most entry points first
 * store the activity they are given, so later callbacks and onNewIntent2 use the newest one. Role
 * events become OkRoleEntity objects carrying the stored userId. Lifecycle, intent and permission
 * callbacks are forwarded with little change.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.okcn.common.OkCommonSdk;
import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.OkInitEntity;
import com.okcn.sdk.entity.OkRoleEntity;

import org.json.JSONObject;

/**
 * <br/>
 * 渠道名称：keyirh
 */

public class KeyirhChannel extends BaseChannel {

    /**
     * Package-visible and never assigned in this class. toRoleEntity copies it into every role
     * entity, so role reports carry null until something else in the package sets it.
     */
    String userId;

    /**
     * Gives helper classes in this package the channel's current activity, which is the one most
     * recently stored by the entry points below.
     */
    static Activity activityOf(KeyirhChannel channel) {
        return channel.activity;
    }

    @Override
    public String getChannelVersion() {
        return "2.1.1";
    }

    @Override
    public String getChannelName() {
        return "keyirh";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo, IFuseResponse response) {
        K3Logger.d(K3LogMode.INIT, "keyirh init");
        super.init2(activity, kkkGameInitInfo, response);
        //初始化keyirh
        OkCommonSdk.getInstance().onCreate(this.activity);
        // onCreate runs at once on the calling thread. init and the logout listener follow later
        // on the main thread, in that order.
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OkInitEntity initEntity = new OkInitEntity();
                initEntity.setDebug(false);
                // Uses the activity field rather than the init2 parameter, so it sees whatever
                // value the field holds when the Runnable runs.
                OkCommonSdk.getInstance().init(KeyirhChannel.this.activity, initEntity, new OkCallBackEcho<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        handleInitSuccess(result);
                    }

                    public void handleInitSuccess(Void result) {
                        K3Logger.d("keyirh 初始化成功");
                        // No response object may be registered. In that case the init result is
                        // only logged.
                        if (fuseResponse != null) {
                            fuseResponse.onInit(0L, "初始化成功");
                        }
                    }

                    @Override
                    public void onFail() {
                        K3Logger.d("keyirh 初始化失败");
                        if (fuseResponse != null) {
                            fuseResponse.onInit(-1L, "初始化失败");
                        }
                    }
                });
                // Registered right after init is requested, not after it succeeds, so it is
                // installed even when onFail fires.
                OkCommonSdk.getInstance().setLogoutListener(KeyirhChannel.this.activity, new LogoutEchoCallback(KeyirhChannel.this));
            }
        });
    }

    @Override
    public void login2(Activity activity, LoginInfo additional) {
        K3Logger.d("keyirh login");
        this.activity = activity;
        // Login goes through a task on the main thread. The task gets the whole channel, so it can
        // use the activity stored just above.
        K3MainThreadExecutor.execute(new KeyirhLoginTask(this));
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("keyirh relogin");
        this.activity = activity;
        // Relogin schedules the logout task, not a login task.
        K3MainThreadExecutor.execute(new LogoutTask(this));
    }

    @Override
    public void charge(final Activity activity, final KKKGameChargeInfo chargeInfo, JSONObject additional) {
        K3Logger.d("keyirh charge");
        this.activity = activity;
        // Unlike login, payment uses runOnUiThread. If the caller is already on the UI thread, the
        // pay task runs at once instead of being queued.
        this.activity.runOnUiThread(new KeyirhPayTask(this, chargeInfo, activity));
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        // If roleData is null, toRoleEntity returns null, and that null is passed on to the SDK.
        OkCommonSdk.getInstance().sendRoleLoginData(activity, toRoleEntity(roleData));
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        OkCommonSdk.getInstance().sendRoleCreateData(activity, toRoleEntity(roleData));
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        OkCommonSdk.getInstance().sendRoleLevelUpdateData(activity, toRoleEntity(roleData));
    }

    /**
     * Shared by the three role reports. It copies the role fields one by one and takes the user id
     * from the channel, not from roleData.
     */
    private OkRoleEntity toRoleEntity(KKKGameRoleData roleData) {
        if (roleData == null) {
            return null;
        }
        OkRoleEntity roleEntity = new OkRoleEntity();
        roleEntity.setRoleId(roleData.getRoleId());
        roleEntity.setRoleName(roleData.getRoleName());
        roleEntity.setServerId(roleData.getServerId());
        roleEntity.setServerName(roleData.getServerName());
        roleEntity.setRoleLevel(roleData.getRoleLevel());
        roleEntity.setVipLevel(roleData.getVipLevel());
        roleEntity.setUserId(userId);
        roleEntity.setPower(roleData.getPower());
        // The game's user money is sent both as currency and as balance.
        roleEntity.setCurrency(roleData.getUserMoney());
        roleEntity.setBalance(roleData.getUserMoney());
        roleEntity.setRoleCreateTime(roleData.getRoleCTime());
        return roleEntity;
    }

    @Override
    public boolean hasExitView2() {
        // Returning true tells the caller that this channel supplies its own exit dialog, shown by
        // showExitView2.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        K3Logger.d("keyirh showExitView");
        this.activity = activity;
        OkCommonSdk.getInstance().showExitGameDialog(activity);
        // Returns true as soon as the dialog is requested, whatever the player then chooses.
        return true;
    }

    @Override
    public void onStart2(Activity activity) {
        OkCommonSdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart2(Activity activity) {
        OkCommonSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume2(Activity activity) {
        OkCommonSdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        OkCommonSdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop2(Activity activity) {
        OkCommonSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy2(Activity activity) {
        OkCommonSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK takes the activity last, so the arguments are reordered here.
        OkCommonSdk.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // This hook gets no activity, so it uses the last one stored by another entry point.
        OkCommonSdk.getInstance().handleIntent(intent, this.activity);
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, Integer[] grantResults) {
        // Unboxes the Integer array for the SDK's int[] signature. A null array stays null, and
        // {0, -1} becomes int[]{0, -1}.
        int[] grantResults2 = null;
        if (grantResults != null) {
            grantResults2 = new int[grantResults.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults2[i] = grantResults[i];
            }
        }
        OkCommonSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults2);
    }

}
