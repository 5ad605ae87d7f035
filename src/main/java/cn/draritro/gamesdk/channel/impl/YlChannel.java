/*
 * Forwards the game framework's application, activity-lifecycle, login, payment and exit calls to
 * YLSuperSDK. Results come back through separate callback classes, each given this channel: auth
 * in init2, login in login2, payment in charge and the exit dialog in showExitView2. Most entry
 * points first store the given Activity in the inherited activity field, and onNewIntent2 uses
 * that stored Activity. Role login data is reported on a background thread, while role creation
 * and level-up only record the Activity.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.ylwl.supersdk.api.YLSuperSDK;
import com.ylwl.supersdk.model.params.PayParams;

import org.json.JSONObject;

public class YlChannel extends BaseChannel {

    /**
     * No assignment to these fields appears in this class, so charge sends whichever user name was
     * set elsewhere, or null if none was.
     */
    String userName; // 用户名
    boolean accountSwitched; // 是否切换过账号

    @Override
    public void initApplication(Application app) {
        YLSuperSDK.appOnCreate(app);
    }

    @Override
    public void attach(Application app, Context base) {
        // The SDK receives the base context, not the Application object.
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
        // The parent init runs before the SDK's onCreate and auth calls, and auth is passed null
        // for its second argument.
        super.init2(activity, info, fuseResponse);
        YLSuperSDK.onCreate(activity);
        YLSuperSDK.auth(activity, null, new YlAuthCallback(this));
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d("yl login");
        this.activity = activity;
        YLSuperSDK.login(activity, new YlLoginCallback(this, activity));
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d("yl reLogin");
        // Unlike the other entry points, this does not update the stored Activity.
        YLSuperSDK.logoutAccount();
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo,JSONObject channelData) {
        K3Logger.d("yl charge");
        this.activity = activity;
        PayParams params = new PayParams();
        params.setUsername(userName);
        // The amount is divided by 100 before it is sent, so 600 becomes 6.
        params.setAmount(chargeInfo.getAmount() / 100);
        params.setOrderid(chargeInfo.getOrderId());
        params.setRolename(chargeInfo.getRoleName());
        params.setProductname(chargeInfo.getProductName());
        params.setGameserver(chargeInfo.getServerId());
        params.setExtra(chargeInfo.getCallBackInfo());
        YLSuperSDK.pay(activity, params, new YlPayCallback(this));
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        // Only the Activity is recorded; nothing is reported to the SDK for role creation.
        this.activity = activity;
    }

    @Override
    public void roleLogin2(final Activity activity, final KKKGameRoleData roleData) {
        // The report runs as a task on the shared thread manager, so this method returns before
        // the report finishes and does not update the stored Activity.
        K3ThreadManager.get().execute(new YlRoleReportTask(this, roleData, activity));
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
        // Uses the stored Activity because this callback is given only the Intent.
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
        YLSuperSDK.exit(activity, new YlExitCallback(this));
        // Returning true tells the caller that the channel shows its own exit dialog, which
        // matches hasExitView2.
        return true;
    }

}
