/*
 * Gives one entry point to a cloud-client plugin: it picks one implementation from the app's
 * manifest meta-data and forwards each IYunPlugin call to it. The choice is made only in
 * attachBaseContext, so that call must come before the others for any of them to reach a plugin.
 * When no plugin has been chosen, the void methods only log and the getters return null, 0 or
 * false.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.media.plugins.LebianYunPlugin;
import cn.draritro.gamesdk.fuse.media.plugins.TencentYunPlugin;

public class YunPluginManager implements IYunPlugin {
    /**
     * Created on first getInstance call with a plain null check and no locking.
     */
    private static YunPluginManager instance = null;
    private IYunPlugin mYunPlugin = null;

    private YunPluginManager() {
    }

    public static YunPluginManager getInstance() {
        if (instance == null) {
            instance = new YunPluginManager();
        }
        return instance;
    }

    /**
     * Lebian is checked first, so it wins when both flags are true. If neither flag is true, or
     * the meta-data is missing and containsKey throws, mYunPlugin keeps whatever value it had
     * before.
     */
    private void initPlugin(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle.containsKey("FUSE_LB_YUN_CLIENT_ENABLE")) {
                if (bundle.getBoolean("FUSE_LB_YUN_CLIENT_ENABLE")) {
                    // 乐变
                    mYunPlugin = new LebianYunPlugin();
                    return;
                }
            }
            if (bundle.containsKey("FUSE_TENCENT_YUN_CLIENT_ENABLE")) {
                if (bundle.getBoolean("FUSE_TENCENT_YUN_CLIENT_ENABLE")) {
                    // 腾讯
                    mYunPlugin = new TencentYunPlugin();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only place initPlugin runs, so the plugin choice happens here and the same context is
     * then handed to the chosen plugin.
     */
    @Override
    public void attachBaseContext(Context context) {
        Log.i("K3Log", "yun attachBaseContext···");
        initPlugin(context);
        if (mYunPlugin != null) {
            mYunPlugin.attachBaseContext(context);
        }
    }

    @Override
    public void initWelcomeActivity(Activity context, IResponse<SdkChannelSplash> response) {
        K3Logger.d(K3LogMode.INIT, "yun initWelcomeActivity···");
        if (mYunPlugin != null) {
            mYunPlugin.initWelcomeActivity(context, response);
        }
    }

    @Override
    public void setSdkCallBack(KKKGameCallBack callBack) {
        K3Logger.d(K3LogMode.INIT, "yun setSdkCallBack···");
        if (mYunPlugin != null) {
            mYunPlugin.setSdkCallBack(callBack);
        }
    }

    @Override
    public void onDestroy(Activity context) {
        Log.i("K3Log", "yun onDestroy···");
        if (mYunPlugin != null) {
            mYunPlugin.onDestroy(context);
        }
    }

    @Override
    public void invokeWeiClientLogin(Activity context, KKKGameCallBack callback) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "wei client login···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientLogin(context, callback);
        }
    }

    @Override
    public void invokeWeiClientCheckUserInfo(Activity context, KKKGameUserInfo userInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "wei client check userinfo···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientCheckUserInfo(context, userInfo);
        }
    }

    @Override
    public void invokeWeiClientReLogin(Activity context) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "wei client relogin···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientReLogin(context);
        }
    }

    @Override
    public void invokeWeiClientCharge(Activity context, KKKGameChargeInfo chargeInfo) {
        K3Logger.d(K3LogMode.PAY, "wei client charge···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientCharge(context, chargeInfo);
        }
    }

    @Override
    public void invokeWeiClientSendRoleInfo(Activity context, KKKGameRoleData roleData, String eventName) {
        K3Logger.d("wei client roleLogin···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientSendRoleInfo(context, roleData, eventName);
        }
    }

    /**
     * Returns null when no plugin was chosen.
     */
    @Override
    public String invokeWeiClientGetPackageId() {
        K3Logger.d("wei client getPackageId···");
        if (mYunPlugin != null) {
            return mYunPlugin.invokeWeiClientGetPackageId();
        }
        return null;
    }

    @Override
    public int invokeWeiClientGetDeployId() {
        K3Logger.d("wei client getDeployId···");
        if (mYunPlugin != null) {
            return mYunPlugin.invokeWeiClientGetDeployId();
        }
        return 0;
    }

    @Override
    public void invokeWeiClientOpenAgreementTip(Activity context) {
        K3Logger.d("wei client openAgreementTip···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientOpenAgreementTip(context);
        }
    }

    @Override
    public void invokeWeiClientOpenGmPage(Context context) {
        K3Logger.d("wei client openGmPage···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientOpenGmPage(context);
        }
    }

    @Override
    public boolean invokeWeiClientCheckBindPhoneState() {
        K3Logger.d("wei client checkBindPhoneState···");
        if (mYunPlugin != null) {
            return mYunPlugin.invokeWeiClientCheckBindPhoneState();
        }
        return false;
    }

    @Override
    public void invokeWeiClientShowExitDialog(Context context) {
        K3Logger.d("wei client invokeWeiClientShowExitDialog···");
        if (mYunPlugin != null) {
            mYunPlugin.invokeWeiClientShowExitDialog(context);
        }
    }
}
