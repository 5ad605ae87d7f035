/*
 * Connects the game to the Jolo SDK through the base channel methods. Init reads the app id from
 * metadata and starts the SDK, login opens the SDK's login screen, and charge builds and signs a
 * pay order. Each SDK screen reports back through onActivityResult2 under its own request code,
 * which turns the result into a fuseResponse callback. userId and sessionId are filled only by a
 * successful login result, and charge sends whatever they hold at that moment, so a charge made
 * before login carries nulls.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.other.K3MathUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;
import cn.draritro.gamesdk.channel.order.PayOrder;

import com.jolo.sdk.JoloSDK;

import org.json.JSONObject;

public class JoloChannel extends BaseChannel {
    /**
     * Kept package-private because JoloChannelCallback also writes it. The login result in
     * onActivityResult2 sets it too, and charge reads it.
     */
    String userId = null;
    private String sessionId = null;

    /**
     * Time of the last login result that was accepted, used to drop repeats. It starts at 0, so
     * the first result is always accepted.
     */
    private long lastLoginTime = 0L;

    @Override
    public String getChannelName() {
        return "jolo";
    }

    @Override
    public String getChannelVersion() {
        return "6.30.0034";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo kkkGameInitInfo, IFuseResponse fuseResponse) {
        super.init2(activity, kkkGameInitInfo, fuseResponse);
        String appid = MetaDataUtil.getAppIdSting(activity);
        K3Logger.d(K3LogMode.INIT, "jolo init. appid=" + appid);
        // With no app id the SDK is never started, and -1 is reported at once. Otherwise the init
        // outcome is reported from onActivityResult2 when request code 1000 comes back.
        if (TextUtils.isEmpty(appid)) {
            K3Logger.d(K3LogMode.INIT, "jolo init fail. ");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1, "初始化失败");
            }
            return;
        }
        JoloSDK.initJoloSDK(this.activity, appid);
    }

    /**
     * 登录
     */
    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        // The LoginInfo argument is ignored. The result comes back as request code 102 in
        // onActivityResult2.
        this.activity = activity;
        JoloSDK.login(activity);
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject extraParam) {
        K3Logger.d(K3LogMode.PAY, "jolo charge");
        this.activity = activity;

        // 按汇率换算后的数量（取整）加商品名，作为默认商品描述
        double amount = K3MathUtils.mul(K3MathUtils.div((double) kkkGameChargeInfo.getAmount(), 100.0), kkkGameChargeInfo.getRate());
        String description = ((int) amount) + kkkGameChargeInfo.getProductName();

        PayOrder mPayOrder = new PayOrder();
        mPayOrder.setAppId(MetaDataUtil.getAppIdSting(activity));
        String appName = K3FileHelper.getAppName(activity);
        mPayOrder.setAppName(appName);
        mPayOrder.setOrderId(kkkGameChargeInfo.getOrderId());
        //回调地址
        mPayOrder.setNotifyUrl(kkkGameChargeInfo.getChannelNotifyUrl());
        mPayOrder.setAmount(kkkGameChargeInfo.getAmount() + "");
        //商品描述信息
        if (TextUtils.isEmpty(kkkGameChargeInfo.getDes())) {
            mPayOrder.setDescription(description);
        } else {
            mPayOrder.setDescription(kkkGameChargeInfo.getDes());
        }
        mPayOrder.setProductName(kkkGameChargeInfo.getProductName());
        // The string is "No" followed by the amount as a float, so an amount of 600 becomes
        // "No600.0".
        mPayOrder.setPrice("No" + Float.valueOf(kkkGameChargeInfo.getAmount() + ""));
        //设置用户sessionId和userId
        mPayOrder.setSessionId(sessionId);
        mPayOrder.setUserId(userId);

        String order = mPayOrder.build();
        K3Logger.d(K3LogMode.PAY, " jolo charge. order=" + order);
        // The signature covers exactly the string that is passed to startPay. Any change to the
        // order after this line would make the pair disagree.
        String sign = K3EncryptionHelper.encryptForSign(order, MetaDataUtil.getAppkey(activity));
        JoloSDK.startPay(activity, order, sign);
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;
    }

    @Override
    public boolean hasExitView2() {
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        return false;
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        // Releases the SDK. Nothing in this class starts it again except another call to init2.
        JoloSDK.releaseJoloSDK();
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        K3Logger.d("jolo onActivityResult. requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Codes 1000, 102 and 103 carry the init, login and pay results. Any other request code is
        // ignored.
        switch (requestCode) {
            case 1000:
                // init
                if (resultCode == Activity.RESULT_OK && data != null) {
                    K3Logger.d(K3LogMode.INIT, "jolo init success. ");
                    if (fuseResponse != null) {
                        fuseResponse.onInit(0, "渠道初始化成功");
                    }
                } else {
                    K3Logger.d(K3LogMode.INIT, "jolo init fail. ");
                    if (fuseResponse != null) {
                        fuseResponse.onInit(-1, "渠道初始化失败");
                    }
                }
                break;
            case 102: {
                //login
                if (resultCode == Activity.RESULT_OK && data != null) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "jolo login success. ");
                    // A successful result that comes within 1500 ms of the last accepted one
                    // returns with no callback at all. The timestamp is updated only after a
                    // result passes this check.
                    if ((System.currentTimeMillis() - this.lastLoginTime) < 1500) {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "jolo login success. 调用登录间隔太快");
                        return;
                    }
                    lastLoginTime = System.currentTimeMillis();
                    String username = data.getStringExtra("user_name");
                    userId = data.getStringExtra("user_id");
                    sessionId = data.getStringExtra("user_session");
                    String gameSignature = data.getStringExtra("game_signature");
                    String accountStr = data.getStringExtra("signature_string");
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "jolo login success. user_id=" + userId + ", account=" + accountStr + ", account_sign=" + gameSignature);
                    // An empty user id gives no callback, neither success nor failure.
                    if (!TextUtils.isEmpty(userId)) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("sessionid", sessionId);
                            ChannelLoginResult loginResult = new ChannelLoginResult(object);
                            loginResult.userId = userId + "";
                            // Adding "" turns a missing name into the text "null" instead of a
                            // null reference.
                            loginResult.userName = username + "";
                            if (fuseResponse != null) {
                                fuseResponse.onLogin(0, "渠道登录成功", loginResult, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "jolo login fail. ");
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                    }
                }
                break;
            }
            case 103: {//pay

                // Success needs RESULT_OK, non-null data and a non-empty returned order.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String resultOrder = data.getStringExtra("pay_resp_order");
                    String resultSign = data.getStringExtra("pay_resp_sign");
                    if (!TextUtils.isEmpty(resultOrder)) {
                        K3Logger.d(K3LogMode.PAY, "jolo pay success. ");
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(0, null);
                        }
                        // Leaving the switch here skips the shared failure report below.
                        break;
                    } else {
                        K3Logger.d(K3LogMode.PAY, "jolo pay fail. resultOrder is empty");
                    }
                } else {
                    K3Logger.d(K3LogMode.PAY, "jolo pay fail. ");
                }
                // Every other path ends up here and reports -2.
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
