/*
 * Bridges the game SDK to the wei client through lysdk: custom messages go through
 * CustomizeSender, while blocking LoginTask and PayTask calls run on worker threads.
 * attachBaseContext registers the message listener that every reply depends on. Logout messages go
 * to the stored KKKGameCallBack; any other message sets the package and deploy ids and may release
 * the splash screen. initWelcomeActivity either asks for package info or, if the ids already
 * arrived, releases the splash directly. isInited makes the splash response fire at most once,
 * whichever side comes first. The getters return the last stored values.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.media.IYunPlugin;

import com.excean.lysdk.client.PayResp;
import com.excean.lysdk.client.request.LoginRequest;
import com.excean.lysdk.client.request.PayRequest;
import com.excean.lysdk.client.task.CustomizeReceiver;
import com.excean.lysdk.client.task.CustomizeSender;
import com.excean.lysdk.client.task.LoginResp;
import com.excean.lysdk.client.task.LoginTask;
import com.excean.lysdk.client.task.PayTask;
import com.excelliance.lbsdk.LebianSdk;

/**
 * 乐变
 */
public class LebianYunPlugin implements IYunPlugin {
    /**
     * Stops a second login thread from starting while one is running; it is cleared when the
     * thread ends, including when the auth code is empty.
     */
    private boolean isLogging = false;
    private boolean isCharging = false;
    /**
     * Null until the first non-logout message arrives. Each such message overwrites it; a missing
     * key gives null here and 0 for the deploy id.
     */
    private String weiClientPackageId;
    private int weiClientDeployId;
    private KKKGameCallBack mSdkCallBack;
    private IResponse<SdkChannelSplash> mSplashResponse;
    /**
     * Shared by the listener and initWelcomeActivity, so whichever runs second releases the splash
     * only if the first has not already done so.
     */
    private boolean isInited = false;
    /**
     * Taken from the last successful login result; false until one arrives.
     */
    private boolean isBindPhone;

    @Override
    public void attachBaseContext(Context context){
        //注册custom receiver
        CustomizeSender.getInstance(context).registerCustomizeMessageListener(new CustomizeReceiver.CustomizeMessageListener() {
            @Override
            public void onCustomizeMessageChange(Bundle bundle) {
                K3Logger.d("lebian wei client msg ："+bundle.toString());
                // A non-empty logout value is forwarded only when a callback is set and the user
                // is marked logged in. The method then returns early, so the stored ids are kept.
                String logout = bundle.getString("logout");
                if (!TextUtils.isEmpty(logout)) {
                    if (mSdkCallBack != null && CommonBackLoginInfo.getInstance().isLogined) {
                        K3Logger.d("lebian yun client logout");
                        mSdkCallBack.logoutOnFinish(0, logout);
                    }
                    return;
                }
                weiClientPackageId = bundle.getString("packageId");
                weiClientDeployId = bundle.getInt("deployId");
                // The message arrived after initWelcomeActivity stored the splash response, so the
                // splash is released now.
                if (mSplashResponse != null && !isInited) {
                    mSplashResponse.onResponse(0, "", null);
                    isInited = true;
                }

            }
        });
    }

    @Override
    public void initWelcomeActivity(Activity welcomeActivity, IResponse<SdkChannelSplash> splashResponse){
        K3Logger.d(K3LogMode.INIT, "云端包在闪屏等待");
        mSplashResponse = splashResponse;
        // No package id yet means no reply has come. The request below gets one through the
        // listener, which then releases the splash.
        if (TextUtils.isEmpty(weiClientPackageId)) {
            invokeWeiClientGetPacakgeInfo(welcomeActivity);
        }else {
            if (!isInited) {
                if (splashResponse != null) {
                    splashResponse.onResponse(0, "", null);
                }
                isInited = true;
            }
        }


    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void setSdkCallBack(KKKGameCallBack sdkCallBack){
        this.mSdkCallBack = sdkCallBack;
    }

    public static void setPrivacyChecked(Application application) {
        LebianSdk.setPrivacyChecked(application);
    }

    /**
     * 向微端发送消息，获取小包信息！
     */
    public void invokeWeiClientGetPacakgeInfo(Context context){
        K3Logger.d(K3LogMode.INIT, "lebian wei client getPacakgeInfo···");
        // The reply arrives only through the listener registered in attachBaseContext, so that
        // method must have run for the splash to be released.
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("getPacakgeInfo");
    }

    /**
     * 向微端发送登录请求
     */
    public void invokeWeiClientLogin(Activity context, KKKGameCallBack mSdkCallBack) {
        if (isLogging) {
            return;
        }
        isLogging = true;
        // LoginTask.login blocks until the wei client answers, so it runs on a new thread. The
        // mSdkCallBack parameter shadows the field, and the parameter is the one notified.
        new Thread(new Runnable() {

            @Override
            public void run() {
                LoginTask loginTask = new LoginTask(context);
                LoginRequest.Builder builder = new LoginRequest.Builder(context);
                K3Logger.d("向微端发送登录请求");
                LoginResp loginResp = loginTask.login(builder.build());

                if (loginResp.isSuccessful()) {
                    K3Logger.d("成功接收微端消息");
                    Bundle data = loginResp.data();
                    String authCode = data.getString("auth_code");
                    // Read before the auth code check, so even a result with an empty code updates
                    // the bind state.
                    isBindPhone = data.getBoolean("isBindPhone");
                    if (TextUtils.isEmpty(authCode)) {
                        isLogging = false;
                        return;
                    }

                    // Marking the shared login info as logged in also enables the logout branch of
                    // the listener.
                    CommonBackLoginInfo.getInstance().isLogined = true;
                    CommonBackLoginInfo.getInstance().statusCode = 0;
                    CommonBackLoginInfo.getInstance().authCode = authCode;
                    K3Logger.d("乐变微端回调CP -> " + "noticeLoginSuccess -> loginOnFinish. " + CommonBackLoginInfo.getInstance().toJsonAuthCode());
                    // Called on the worker thread, not on the caller's thread.
                    mSdkCallBack.loginOnFinish(CommonBackLoginInfo.getInstance().statusCode, CommonBackLoginInfo.getInstance().toJsonAuthCode());

                }
                isLogging = false;
            }
        }).start();

    }

    /**
     * 向微端发送用户信息！
     */
    public void invokeWeiClientCheckUserInfo(Activity activity, KKKGameUserInfo userInfo) {
        CustomizeSender customizeSender = CustomizeSender.getInstance(activity);
        Intent intent = new Intent();
        // The user info string travels as an intent extra under the key checkUserInfo and is sent
        // as the intent's URI text.
        intent.putExtra("checkUserInfo", userInfo.toString());
        customizeSender.sendAsyncCustomizeMessage(intent.toUri(0));
    }

    /**
     * 调用微端的重新登录功能！
     */
    public void invokeWeiClientReLogin(Activity activity) {
        CustomizeSender.getInstance(activity).sendAsyncCustomizeMessage("relogin");
    }

    /**
     * 向微端发送支付请求！
     */
    public void invokeWeiClientCharge(Activity context,KKKGameChargeInfo sdkChargeInfo)
    {
        if (isCharging) {
            return;
        }
        isCharging = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The pay result is only logged; no callback is made from here.
                PayTask payTask = new PayTask(context, "");
                PayRequest.Builder builder = new PayRequest.Builder(context);
                builder.putString("sdkChargeInfo", sdkChargeInfo.toString());
                PayResp payResp = payTask.pay(builder.build());
                K3Logger.d("lebian wei client code =" + payResp.code() + " message = " + payResp.message());
                isCharging = false;
            }
        }).start();
    }

    /**
     * 向微端发送玩家信息！
     */
    public void invokeWeiClientSendRoleInfo(Activity activity, KKKGameRoleData roleData,String operation){
        CustomizeSender customizeSender = CustomizeSender.getInstance(activity);
        Intent intent = new Intent();
        // operation becomes the extra key, so the receiver tells role events apart by that key.
        intent.putExtra(operation, roleData.toString());
        customizeSender.sendAsyncCustomizeMessage(intent.toUri(0));
    }

    /**
     * 获取微端包id
     */
    public String invokeWeiClientGetPackageId(){
        K3Logger.d("lebian invokeWeiClientGetPackageId return " + weiClientPackageId);
        return  weiClientPackageId;
    }

    /**
     * 获取微端部署id
     */
    public int invokeWeiClientGetDeployId(){
        K3Logger.d("lebian invokeWeiClientGetDeployId return " + weiClientDeployId);
        return  weiClientDeployId;
    }

    /**
     * 通知微端展示用户协议弹窗；
     */
    public void invokeWeiClientOpenAgreementTip(Activity activity){
       CustomizeSender.getInstance(activity).sendAsyncCustomizeMessage("openAgreementTip");
    }

    /**
     * 通知微端跳转GM页面！
     */
    public void invokeWeiClientOpenGmPage(Context context) {
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("openGmPage");
    }

    /**
     * 返回微端登录结果中的手机号绑定状态
     */
    public boolean invokeWeiClientCheckBindPhoneState() {
        return isBindPhone;
    }

    public void invokeWeiClientShowExitDialog(Context context) {
    }

}
