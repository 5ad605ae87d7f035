/*
 * Declares the calls the SDK makes into a cloud-game plugin: agreement tip, splash setup, login
 * and re-login, bind-phone check, user check, role upload, charge, GM page and exit dialog, plus
 * attach and destroy hooks for the host lifecycle.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;

/**
 * Description : 云游戏接口
 */
public interface IYunPlugin {
    void attachBaseContext(Context context);

    void invokeWeiClientOpenAgreementTip(Activity activity);

    void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> splashResponse);

    /**
     * Sets a general callback; login also takes its own callback.
     */
    void setSdkCallBack(KKKGameCallBack callBack);

    /**
     * Returns the bind state directly instead of through a callback.
     */
    boolean invokeWeiClientCheckBindPhoneState();

    void invokeWeiClientLogin(Activity activity, KKKGameCallBack callBack);

    void invokeWeiClientReLogin(Activity activity);

    void invokeWeiClientCheckUserInfo(Activity activity, KKKGameUserInfo kkkGameUserInfo);

    void invokeWeiClientSendRoleInfo(Activity activity, KKKGameRoleData kkkGameRoleData, String exts);

    void invokeWeiClientCharge(Activity activity, KKKGameChargeInfo productInfo);

    /**
     * The package id comes back as a String, while the deploy id below is an int.
     */
    String invokeWeiClientGetPackageId();

    int invokeWeiClientGetDeployId();

    void invokeWeiClientOpenGmPage(Context context);

    void invokeWeiClientShowExitDialog(Context context);

    void onDestroy(Activity activity);
}
