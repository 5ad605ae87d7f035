/*
 * Talks to the wei client over UDP through a DatagramSocketThread on port 6666, using small JSON
 * or plain-text messages. attachBaseContext starts the socket, and each received datagram goes to
 * handleReceiveMsg. That method stores package and deploy ids, flags the connection, and forwards
 * logout and login results to the KKKGameCallBack set by setSdkCallBack. Every outgoing request
 * goes through the two sendMsg overloads, which drop anything sent before a connected message has
 * arrived and write each packet on its own thread. The splash screen is released separately, by a
 * CLOUD_GAMING_STARTED broadcast whose GameParas extra also supplies the package and deploy ids.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.draritro.component.tools.encryption.K3EncryptionHelper;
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

import com.tencent.cloud.DatagramSocketThread;

import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 腾讯云插件
 */
public class TencentYunPlugin implements IYunPlugin {
    /**
     * Receives logout and login results from the socket thread; the callback parameter of
     * invokeWeiClientLogin is not used for this.
     */
    private KKKGameCallBack mSdkCallBack;
    /**
     * Written both by socket messages and by the splash broadcast; the later write wins.
     */
    private String mWeiClientPackageId = null;
    private int mWeiClientDeployId = 0;

    private DatagramSocketThread mSocketThread;
    private static final int DEST_PORT = 6666;
    /**
     * Set by the first message that carries a connected key, and nothing here sets it back to
     * false. Both sendMsg overloads refuse to send until it is true.
     */
    private boolean isConnected = false;
    private boolean isBindPhone;

    @Override
    public void attachBaseContext(Context context){
        K3Logger.d("tencent yun attachBaseContext");
        try {
            DatagramSocketThread.Listener mListener = new DatagramSocketThread.Listener() {
                @Override
                public void onReceive(byte[] data, int length) {
                    // Runs on the socket thread, so callbacks made from handleReceiveMsg run there
                    // too.
                    handleReceiveMsg(context, data, length);
                }

                @Override
                public void onException(Exception cause) {
                    K3Logger.d("tencent yun onException." + cause.getMessage());
                }
            };
            // If construction throws, mSocketThread stays null and no messages are received.
            // isConnected then never becomes true, so every sendMsg call is dropped.
            mSocketThread = new DatagramSocketThread(mListener, DEST_PORT);
            mSocketThread.start();
        }catch (SocketException e) {
            e.printStackTrace();
            K3Logger.d("tencent yun attachBaseContext -> exceptoin. " + e.getMessage());
        }
    }

    private void handleReceiveMsg(Context context, byte[] bytes, int length) {
        try {
            // Only the first length bytes hold the datagram, so the rest of the buffer is ignored.
            String msgData = new String(bytes, 0, length);
            K3Logger.d("tencent yun onReceive. " + msgData);
            JSONObject msgObj = new JSONObject(msgData);
            // Each key is checked independently, so one message such as
            // {"packageId":"p1","deployId":3,"connected":true} updates several fields at once.
            if (msgObj.has("packageId")) {
                String packagedId = msgObj.optString("packageId");
                mWeiClientPackageId = packagedId;
            }

            if (msgObj.has("deployId")) {
                int deployId = msgObj.optInt("deployId");
                mWeiClientDeployId = deployId;
            }

            if (msgObj.has("connected")) {
                isConnected = true;
                K3Logger.d("tencent yun 连接成功");
            }

            // Logout is forwarded whenever a callback is set, without checking whether a user is
            // logged in.
            if (msgObj.has("logout") && mSdkCallBack != null) {
                K3Logger.d("tencent yun logout");
                mSdkCallBack.logoutOnFinish(0, msgObj.optString("logout"));
            }

            if (msgObj.has("auth_code")) {
                K3Logger.d("tencent yun " + "微端登录回调. ");
                String authCode = msgObj.optString("auth_code");
                // Read before the empty check, so a message with an empty code still updates the
                // bind state.
                isBindPhone = msgObj.optBoolean("isBindPhone");
                if (TextUtils.isEmpty(authCode)) {
                    return;
                }

                // The shared login info is updated even when no callback is set yet; the callback,
                // if there is one, runs on the socket thread.
                CommonBackLoginInfo.getInstance().isLogined = true;
                CommonBackLoginInfo.getInstance().statusCode = 0;
                CommonBackLoginInfo.getInstance().authCode = authCode;
                if (mSdkCallBack != null) {
                    K3Logger.d("tencent yun " + "微端回调CP -> " + "noticeLoginSuccess -> loginOnFinish. " + CommonBackLoginInfo.getInstance().toJsonAuthCode());
                    mSdkCallBack.loginOnFinish(CommonBackLoginInfo.getInstance().statusCode, CommonBackLoginInfo.getInstance().toJsonAuthCode());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            K3Logger.d("tencent yun onReceive -> exception. " + e.getMessage());
        }
    }

    @Override
    public void initWelcomeActivity(Activity welcomeActivity, IResponse<SdkChannelSplash> splashResponse){
            K3Logger.d(K3LogMode.INIT, "云端包在闪屏等待");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.CLOUD_GAMING_STARTED");
            // The receiver is registered on the welcome activity and handles every matching
            // broadcast, releasing the splash each time one parses.
            welcomeActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String gameParas = intent.getStringExtra("GameParas");
                        byte[] rs = K3EncryptionHelper.base64Decode(gameParas);
                        String push = new String(rs);
                        K3Logger.d(K3LogMode.INIT,"腾讯云端包在闪屏接收GameParas=" + push);
                        // The decoded GameParas text is split on ';', so "pkg;12" gives package id
                        // pkg and deploy id 12. A missing second part or a non-numeric deploy id
                        // throws; the exception is caught and the splash is not released.
                        String[] pushArray = push.split(";");
                        mWeiClientPackageId = pushArray[0];
                        mWeiClientDeployId = Integer.parseInt(pushArray[1]);
                        if (splashResponse != null) {
                            splashResponse.onResponse(0, "", null);
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                        K3Logger.d(K3LogMode.INIT,"腾讯云端包在闪屏接收GameParas参数异常："+ e.getMessage());
                    }

                }
            }, filter);

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void setSdkCallBack(KKKGameCallBack sdkCallBack){
        K3Logger.d("tencent yun setSdkCallBack");
        this.mSdkCallBack = sdkCallBack;
    }

    /**
     * 向微端发送登录请求
     */
    public void invokeWeiClientLogin(Activity context, KKKGameCallBack mSdkCallBack) {
        K3Logger.d("tencent yun invokeWeiClientLogin");
        sendMsg("login");
    }

    /**
     * 向微端发送用户信息！
     */
    public void invokeWeiClientCheckUserInfo(Activity activity, KKKGameUserInfo userInfo) {
        K3Logger.d("tencent yun invokeWeiClientCheckUserInfo");
        if (userInfo == null) {
            return;
        }
        // Sent as a one-entry JSON object whose key is checkUserInfo and whose value is
        // userInfo.toString().
        sendMsg("checkUserInfo", userInfo.toString());

    }

    /**
     * 调用微端的重新登录功能！
     */
    public void invokeWeiClientReLogin(Activity activity) {
        K3Logger.d("tencent yun invokeWeiClientReLogin");
        sendMsg("relogin");
    }

    /**
     * 向微端发送支付请求！
     */
    public void invokeWeiClientCharge(Activity activity,KKKGameChargeInfo sdkChargeInfo){
        K3Logger.d("tencent yun invokeWeiClientCharge");
        sendMsg("sdkChargeInfo", sdkChargeInfo.toString());
    }

    /**
     * 向微端发送玩家信息！
     */
    public void invokeWeiClientSendRoleInfo(Activity activity, KKKGameRoleData roleData,String requestType){
        K3Logger.d("tencent yun invokeWeiClientSendRoleInfo " + requestType);
        // requestType becomes the JSON key, so an empty requestType makes sendMsg drop the
        // message.
        sendMsg(requestType, roleData.toString());
    }

    /**
     * 获取微端包id
     */
    public String invokeWeiClientGetPackageId(){
        K3Logger.d("tencent yun invokeWeiClientGetPackageId return " + mWeiClientPackageId);
        return mWeiClientPackageId;
    }

    /**
     * 获取微端部署id
     */
    public int invokeWeiClientGetDeployId(){
        K3Logger.d("tencent yun invokeWeiClientGetDeployId return " + mWeiClientDeployId);
        return mWeiClientDeployId;
    }

    /**
     * 通知微端展示用户协议弹窗；
     */
    public void invokeWeiClientOpenAgreementTip(Activity activity){
        K3Logger.d("tencent yun invokeWeiClientOpenAgreementTip");
        sendMsg("openAgreementTip");
    }

    /**
     * 通知微端跳转GM页面！
     */
    public void invokeWeiClientOpenGmPage(Context context){
        K3Logger.d("tencent yun invokeWeiClientOpenGmPage");
        sendMsg("openGmPage");
    }

    /**
     * 返回微端登录回调中的手机号绑定状态
     */
    public boolean invokeWeiClientCheckBindPhoneState() {
        return isBindPhone;
    }


    /**
     * 通知微端展示退出对话框
     */
    public void invokeWeiClientShowExitDialog(Context context) {
        K3Logger.d("tencent yun invokeWeiClientShowExitDialog");
        sendMsg("showExitDialog");
    }

    // 发送消息逻辑
    private void sendMsg(final String msg) {
        // Messages sent before the connected handshake are dropped, not queued.
        if (!isConnected) {
            K3Logger.d("tencent yun " + "未连接成功，不能发送消息");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The bare command is sent as raw UTF-8 text rather than JSON, for example the bytes of
        // login. A new thread per message keeps the socket write off the caller's thread, and send
        // failures are only logged.
        if (mSocketThread != null) {
            // 发包线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mSocketThread.sendData(msg.getBytes(StandardCharsets.UTF_8));
                        K3Logger.d("tencent yun " + "sendMsg success. " + msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        K3Logger.d("tencent yun sendMsg exception. " + e.getMessage());
                    }
                }
            }).start();
        }
    }

    // 发送消息逻辑
    private void sendMsg(final String key, final String msg) {
        if (!isConnected) {
            K3Logger.d("tencent yun " + "未连接成功，不能发送消息");
            return;
        }

        // Key and value must both be non-empty. The packet is a one-entry JSON object: key
        // sdkChargeInfo with value v gives {"sdkChargeInfo":"v"}.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(msg)) {
            return;
        }

        if (mSocketThread != null) {
            // 发包线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The JSONObject is built inside the thread, so a JSONException is caught
                        // by the broad catch below.
                        JSONObject json = new JSONObject();
                        json.put(key, msg);
                        mSocketThread.sendData(json.toString().getBytes(StandardCharsets.UTF_8));
                        K3Logger.d("tencent yun " + "sendMsg success. " + json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        K3Logger.d("tencent yun sendMsg exception. " + e.getMessage());
                    }
                }
            }).start();
        }
    }

}
