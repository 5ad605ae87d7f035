/*
 * Implements the IFuseService contract by forwarding each call and its arguments to the object
 * returned by FuseSdk.getInstance(). Where FuseSdk returns a value, that value is passed back. The
 * class keeps no state of its own. Any required order between attach, application setup, init,
 * login, charge and lifecycle calls is therefore whatever FuseSdk enforces. Several methods
 * forward to FuseSdk methods whose names differ from the interface method, so check the FuseSdk
 * target before changing what a call does.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IChannelInit;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.framework.module.IFuseService;

/**
 * 此为实现类
 */
public class FuseServiceImpl implements IFuseService {
    @Override
    public void attachBaseContext(Application context, Context newBase, Config config) {
        // The Application argument is not forwarded; FuseSdk receives only the new base context
        // and the config.
        FuseSdk.getInstance().attachBaseContext2(newBase, config);
    }

    @Override
    public void initApplication(Application context) {
        FuseSdk.getInstance().initApplication2(context);
    }

    @Override
    public void beforeInit(Activity context, IResponse<String> getPrePkgName,
                           IResponse<Boolean> initSdkEntry) {
        // Both response callbacks are handed over unchanged, so FuseSdk alone decides whether and
        // when they are invoked.
        FuseSdk.getInstance().beforeInit(context, getPrePkgName, initSdkEntry);
    }

    @Override
    public void initWelcomeActivity(Activity context, IResponse<SdkChannelSplash> welcomeActivity) {
        FuseSdk.getInstance().initWelcome(context, welcomeActivity);
    }

    @Override
    public void init(Activity context, KKKGameInitInfo kkkGameInitInfo, KKKGameCallBack kkkGameCallBack, IChannelInit initSDKInter) {
        // All four arguments go to FuseSdk.init3, including the channel init listener that reports
        // the outcome.
        FuseSdk.getInstance().init3(context, kkkGameInitInfo, kkkGameCallBack, initSDKInter);
    }

    @Override
    public void login(Activity context, IChannelLogin loginInter) {
        FuseSdk.getInstance().login(context, loginInter);
    }

    @Override
    public void reLogin(Activity context, IChannelRelogin reLoginInter) {
        // The interface's reLogin maps to FuseSdk.relogin with the same listener.
        FuseSdk.getInstance().relogin(context, reLoginInter);
    }

    @Override
    public void checkUserInfo(Activity context, KKKGameUserInfo gameUserInfo) {
        FuseSdk.getInstance().checkUserInfo(context, gameUserInfo);
    }

    @Override
    public void charge(Activity context, KKKGameChargeInfo gameChargeInfo, IChannelCharge chargeInter) {
        FuseSdk.getInstance().charge(context, gameChargeInfo, chargeInter);
    }

    @Override
    public void roleLogin(Activity context, KKKGameRoleData gameRoleData) {
        // The three role callbacks map one-to-one onto FuseSdk's submitRoleLogin, submitRoleCreate
        // and submitRoleLevelUpdate, each receiving the same role data.
        FuseSdk.getInstance().submitRoleLogin(context, gameRoleData);
    }

    @Override
    public void roleCreate(Activity context, KKKGameRoleData gameRoleData) {
        FuseSdk.getInstance().submitRoleCreate(context, gameRoleData);
    }

    @Override
    public void roleLevelUpdate(Activity context, KKKGameRoleData gameRoleData) {
        FuseSdk.getInstance().submitRoleLevelUpdate(context, gameRoleData);
    }

    @Override
    public void onPause(Activity context) {
        // The pause hook forwards to FuseSdk.getCurrentActivityPause rather than a method named
        // onPause.
        FuseSdk.getInstance().getCurrentActivityPause(context);
    }

    @Override
    public void onResume(Activity context) {
        // Resume and destroy forward to the numbered FuseSdk variants onResume3 and onDestroy3.
        FuseSdk.getInstance().onResume3(context);
    }

    @Override
    public void onDestroy(Activity context) {
        FuseSdk.getInstance().onDestroy3(context);
    }

    @Override
    public String getPackageId(Context context) {
        // Nothing is cached here; each call asks FuseSdk again and returns its answer unchanged.
        String packageId = FuseSdk.getInstance().getPackageId(context);
        return packageId;
    }

    @Override
    public int getDeployId(Context context) {
        int deployId = FuseSdk.getInstance().getDeployId(context);
        return deployId;
    }


    @Override
    public String getCurrentFuseVersionName() {
        // The version string comes straight from FuseSdk.getFuseVersion.
        String version = FuseSdk.getInstance().getFuseVersion();
        return version;

    }

    // 以下为扩展功能
    @Override
    public void openGmPage(Context context) {
        // Forwards to FuseSdk.openCustomerService with the same context.
        FuseSdk.getInstance().openCustomerService(context);
    }

    @Override
    public void openPrivacy(Context context) {
        // Forwards to FuseSdk.openUserCenter, not to a method named for privacy.
        FuseSdk.getInstance().openUserCenter(context);
    }

    @Override
    public void openAgreementView(Context context, long packageId) {
        // The package id is passed through as a long to FuseSdk.openFuseDialog.
        FuseSdk.getInstance().openFuseDialog(context, packageId);
    }

    @Override
    public void openRealNamePage(Context context, int openType) {
        // The open type is passed unchanged to FuseSdk.showFloatMenu.
        FuseSdk.getInstance().showFloatMenu(context, openType);
    }

    @Override
    public void openQuestionnaire(String url) {
        // The url is handed to FuseSdk.notifyFuseEvent as its only argument; no page is opened
        // here.
        FuseSdk.getInstance().notifyFuseEvent(url);
    }

    @Override
    public void showExitView(Activity activity) {
        FuseSdk.getInstance().showExitDialog(activity);
    }

    @Override
    public Object extendFunctionExecute(Activity context, String functionName, String className,
                                        Object args, IChannelExtendFunction callback) {
        // Returns whatever FuseSdk.extendFunctionExecute returns; the function name, class name,
        // args and callback are all passed through untouched.
        Object value = FuseSdk.getInstance().extendFunctionExecute(context, functionName, className,
                args, callback);
        return value;
    }

}
