/*
 * Connects the fused game SDK to the bilibili channel SDK through the GSCPubCommon singleton,
 * turning each channel callback into a result on the inherited fuseResponse. Calls must follow a
 * set order. init2 reads five channel parameters from metadata and registers the init, exit and
 * account listeners. login2 does nothing until init has succeeded, and a successful login starts
 * the heartbeat. roleLogin2 reports the zone once per login, and charge refuses to pay until that
 * has happened. The uid, username, server fields and the initSucceeded and zoneNotified flags
 * carry state between these steps. Logout, account loss and exit paths stop the heartbeat, and the
 * first two also clear zoneNotified.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.component.tools.device.K3DensityUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.GSCPubCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>bilibili 渠道</p>
 *
 */
public class BilibiliChannel extends BaseChannel {

    /**
     * Set by a successful login from the channel's "uid" bundle entry; charge parses it as a long
     * for the pay call.
     */
    private String uid;// 用户id
    private String username;
    /**
     * The merchant, game and server fields are filled once in init2 from the metadata parameter
     * array and reused by login, zone notification and payment.
     */
    private String merchantId;// 商户id
    private String gameId;// 游戏id
    private String serverId;// 服务器id
    private String serverName;// 服务器名称
    /**
     * Set only by the channel init success callback and never reset; login2 returns silently while
     * it is false.
     */
    private boolean initSucceeded = false;// 是否初始化成功
    /**
     * Set by the first roleLogin2 after a login and cleared on logout or account invalidation, so
     * each login session notifies the zone once; charge requires it to be true.
     */
    private boolean zoneNotified = false;// 是否调用了notifyZone(serverID,serverName,roleID,roleName)方法


    @Override
    public void initApplication(Application application){
        // Runs at Application time, before any Activity-based call such as init2.
        GSCPubCommon.applicationAttach(application);
    }

    @Override
    public String getChannelVersion() {
        return "5.6.2";
    }

    @Override
    public String getChannelName() {
        return "bilibili";
    }


    /**
     * 获取欢迎页(启动页)视图
     */
    @Override
    public void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> response) {
        try {
            // Only the two fixed orientations produce a splash; any other value leaves resId at 0
            // and falls through to the null-splash response below.
            int orientation = activity.getResources().getConfiguration().orientation;
            int resId = 0;
            LinearLayout.LayoutParams layoutParams = null;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                resId = K3ResUtils.getViewId(activity, "kkk_welecome_land", "drawable");
                // Landscape keeps the image's natural width and fixes its height at a fifth of the
                // display, for example 1080 px tall gives 216 px.
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, K3DensityUtils.getDisplayHeight(activity) / 5);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                resId = K3ResUtils.getViewId(activity, "kkk_welecome", "drawable");
                // Portrait fixes the width at half the display, for example 1080 px wide gives 540
                // px, and keeps the natural height.
                layoutParams = new LinearLayout.LayoutParams(K3DensityUtils.getDisplayWidth(activity) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // A missing drawable or unknown orientation is not an error. The callback still gets
            // code 0, and only the null splash tells the caller to skip it.
            if (resId == 0 || layoutParams == null) {
                if (response != null) {
                    response.onResponse(0, "", null);
                }
                return;
            }

            ImageView imageView = new ImageView(activity);
            // 设置照片只适应ImageView大小
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(resId);
            SdkChannelSplash sdkChannelSplash = new SdkChannelSplash(imageView);
            sdkChannelSplash.layoutParams = layoutParams;
            if (response != null) {
                response.onResponse(0, "", sdkChannelSplash);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (response != null) {
                response.onResponse(0, "", null);
            }
        }
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo info, IFuseResponse response) {
        // The superclass call comes first, because the listeners below report through
        // fuseResponse.
        super.init2(activity, info, response);

        // The array's order is gameId, appId, merchantId, serverId, serverName. The channel init
        // call below takes them in a different order (merchant, game, server, app), so keep the
        // two mappings in step when editing.
        String[] biliParams = MetaDataUtil.getBiliParams(activity);
        gameId = biliParams[0];
        String appId = biliParams[1];
        merchantId = biliParams[2];
        serverId = biliParams[3];
        serverName = biliParams[4];

        K3Logger.d(K3LogMode.INIT, "bilibili init");

        GSCPubCommon.getInstance().init(activity, merchantId, gameId, serverId, appId, new InitCallbackListener() {
            @Override
            public void onSuccess() {
                // Recording success here is what later unlocks login2.
                initSucceeded = true;
                K3Logger.d(K3LogMode.INIT, "bilibili init -> onSuccess");
                if (fuseResponse != null) {
                    fuseResponse.onInit(0, "初始化成功");
                }
            }

            @Override
            public void onFailed() {
                K3Logger.d(K3LogMode.INIT, "bilibili init -> onFailed");
                if (fuseResponse != null) {
                    fuseResponse.onInit(-1, "初始化失败");
                }
            }
        }, new ExitCallbackListener() {
            // Exit listener registered at init time. It stops the heartbeat on the most recently
            // stored activity and reports exit to the fused layer.
            @Override
            public void onExit() {
                //退出游戏。
                GSCPubCommon.getInstance().stopHeart(BilibiliChannel.this.activity);
                K3Logger.d("bilibili onExit -> stopHeart");

                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "退出游戏");
                }
            }
        });


        // 账号失效时结束心跳
        GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                GSCPubCommon.getInstance().stopHeart(BilibiliChannel.this.activity);
                K3Logger.d("bilibili onAccountInvalid -> stopHeart");

                zoneNotified = false;
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0, "账号失效");
                }
            }
        });
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        // No fuseResponse callback is made in this case, so the caller gets no login result at
        // all.
        if (!initSucceeded) {
            K3Logger.d("bilibili login -> 渠道未初始化成功，不能登录");
            return;
        }
        // Stored before login so the heartbeat started in the success callback uses this activity.
        this.activity = activity;

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login");
        GSCPubCommon.getInstance().login(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login -> onSuccess");
                uid = bundle.getString("uid");
                username = bundle.getString("username");
                String accessToken = bundle.getString("access_token");
                String expireTimes = bundle.getString("expire_times");
                String nickname = bundle.getString("nickname");
                // The access token is left out of this log line; only uid, nickname and expiry are
                // written.
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login -> onSuccess. uid: " + uid + " nickname: " + nickname + " expire_times: " + expireTimes);

                // 登录成功后开始心跳
                GSCPubCommon.getInstance().startHeart(BilibiliChannel.this.activity);

                //提交access_key、game_id
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("merchant_id", merchantId);
                    jsObj.put("server_id", serverId);
                    jsObj.put("server_name", serverName);
                    jsObj.put("access_key", accessToken);
                    jsObj.put("game_id", gameId);
                    // Milliseconds since the epoch at the moment login succeeded.
                    jsObj.put("timestamp", System.currentTimeMillis());
                    jsObj.put("uid", uid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login -> onSuccess. JSONException." + e.getMessage());
                }
                // The JSON carries the channel token plus merchant, game and server identifiers;
                // userId is set separately from the same uid.
                ChannelLoginResult loginResult = new ChannelLoginResult(jsObj);
                loginResult.userId = uid;
                if (fuseResponse != null) {
                    fuseResponse.onLogin(0, "渠道登录成功", loginResult, null);
                }
            }

            // Both failure and error callbacks map to the same -1 login result.
            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login -> onFailed. ErrorCode : " + bsGameSdkError.getErrorCode() + " , ErrorMessage : " + bsGameSdkError.getErrorMessage());
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "bilibili login -> onError. ErrorCode : " + bsGameSdkError.getErrorCode() + " , ErrorMessage : " + bsGameSdkError.getErrorMessage());
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
            }
        });
    }

    @Override
    public void reLogin(final Activity activity) {
        K3Logger.d("bilibili reLogin");
        this.activity = activity;

        // 调用登出接口
        GSCPubCommon.getInstance().logout(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                String tips = bundle.getString("tips");
                K3Logger.d("退出提示：" + tips);
                // Clears the shared login record's user id, resets zone notification for the next
                // role login and stops the heartbeat, in that order, before reporting the switch.
                CommonBackLoginInfo.getInstance().userId = "";
                zoneNotified = false;
                // Uses the activity parameter captured by this anonymous class, not the field,
                // although both were set to the same value above.
                GSCPubCommon.getInstance().stopHeart(activity);
                K3Logger.d("bilibili logout -> onSuccess -> stopHeart");

                if (fuseResponse != null) {
                    fuseResponse.onLogout(0, "切换账号");
                }
            }

            // Logout failure and error are only logged; no fused callback is made, so the user
            // stays logged in from the caller's point of view.
            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {

                K3Logger.d("bilibili logout -> onFailed " + (bsGameSdkError != null ? bsGameSdkError.getErrorMessage() : ""));
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {

                K3Logger.d("bilibili logout -> onError " + (bsGameSdkError != null ? bsGameSdkError.getErrorMessage() : ""));
            }
        });
    }

    //角色创建
    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        this.activity = activity;

        String roleName = kkkGameRoleData.getRoleName();
        String roleId = kkkGameRoleData.getRoleId();
        K3Logger.d("bilibili roleCreate");
        // The role is reported as name then id, the reverse of how they were read.
        GSCPubCommon.getInstance().createRole(roleName, roleId);
    }

    //角色登录
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData data) {
        this.activity = activity;

        String roleId = data.getRoleId();
        String roleName = data.getRoleName();
        K3Logger.d("bilibili roleLogin -> notifyZone");
        // 角色登录 发送服务器id
        if (!zoneNotified) {
            zoneNotified = true;
            GSCPubCommon.getInstance().notifyZone(serverId, serverName, roleId, roleName);
        }
    }

    /**
     * 角色升级
     */
    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        // Only refreshes the stored activity; no level data is sent to the channel.
        this.activity = activity;
    }


    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo kkkGameChargeInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Maps the charge to the channel's order fields: game_money from getChargeMount, money
            // from getAmount. Returns null if building the JSON fails.
            int chargeMount = kkkGameChargeInfo.getChargeMount();
            int amount = kkkGameChargeInfo.getAmount();
            jsonObject.put("game_money", chargeMount);
            jsonObject.put("money", amount);
            OrderExtParams orderExtParams = new OrderExtParams(jsonObject);
            return orderExtParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 支付
     */
    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject jsonObject) {
        this.activity = activity;
        // Payment is blocked with a toast until roleLogin2 has notified the zone in the current
        // login session.
        if (!zoneNotified) {
            Toast.makeText(activity, "请先登录角色！", Toast.LENGTH_SHORT).show();
            K3Logger.d(K3LogMode.PAY, "bilibili charge->角色未登录");
            return;
        }

        String verifySign = null;

        try {
            String make_order_object = jsonObject.toString();
            K3Logger.d("make_order_object = " + make_order_object);
            // verify_sign is read from the server's make-order reply under ext_channel_resp. If
            // either key is missing or malformed, verifySign stays null and is passed to pay as
            // is.
            if (jsonObject.has("ext_channel_resp")) {
                JSONObject ext_channel_resp = jsonObject.getJSONObject("ext_channel_resp");
                if (ext_channel_resp.has("verify_sign")) {
                    verifySign = ext_channel_resp.getString("verify_sign");
                    K3Logger.d("verify_sign = " + verifySign);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long uid = Long.parseLong(this.uid);
        int amount = kkkGameChargeInfo.getAmount();
        int chargeMount = kkkGameChargeInfo.getChargeMount();
        String username = this.username;
        String roleName = kkkGameChargeInfo.getRoleName();
        String serverId = this.serverId;
        String orderId = kkkGameChargeInfo.getOrderId();
        String productName = kkkGameChargeInfo.getProductName();
        String body;

        // The order body falls back to the product name when the description is null or empty.
        if (!TextUtils.isEmpty(kkkGameChargeInfo.getDes())){
            body = kkkGameChargeInfo.getDes();
        }else {
            body = kkkGameChargeInfo.getProductName();
        }
        String extInfo = kkkGameChargeInfo.getCallBackInfo();
        String notifyUrl = kkkGameChargeInfo.getChannelNotifyUrl();

        K3Logger.d(K3LogMode.PAY, "bilibili uid = " + uid + "，total_fee = " + amount + "，game_money = " + chargeMount + "，username = " + username + "，role = " + roleName + "，" +
                "serverId = " + serverId + "，out_trade_no = " + orderId + "，subject = " + productName + "，body = " + body + "，extension_info = " + extInfo + "，" +
                "notify_url = " + notifyUrl + "，order_sign = " + verifySign);
        //支付。
        GSCPubCommon.getInstance().pay(uid, username, roleName, serverId, amount, chargeMount,
                orderId, productName, body, extInfo, notifyUrl, verifySign, new OrderCallbackListener() {
                    // Success reports 0. Failure and error both report -2 with no detail.
                    @Override
                    public void onSuccess(String out_trade_no, String amount) {
                        K3Logger.d(K3LogMode.PAY, "bilibili 支付成功！");
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(0, null);
                        }
                    }

                    @Override
                    public void onFailed(String out_trade_no, BSGameSdkError bsGameSdkError) {
                        K3Logger.d(K3LogMode.PAY, "bilibili 支付失败，错误码：" + bsGameSdkError.getErrorCode() + "，错误信息：" + bsGameSdkError.getErrorMessage());
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(-2, null);
                        }
                    }

                    @Override
                    public void onError(String out_trade_no, BSGameSdkError bsGameSdkError) {
                        K3Logger.d(K3LogMode.PAY, " 支付出错，错误码：" + bsGameSdkError.getErrorCode() + "，错误信息：" + bsGameSdkError.getErrorMessage());
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(-2, null);
                        }
                    }
                });
    }


    @Override
    public boolean hasExitView2() {
        // Tells the caller that the channel supplies its own exit dialog, shown by showExitView2.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // A second exit listener, used only for this exit request; it stops the heartbeat and
        // reports exit the same way as the one registered in init2.
        GSCPubCommon.getInstance().exit(new ExitCallbackListener() {
            @Override
            public void onExit() {
                //退出游戏。
                GSCPubCommon.getInstance().stopHeart(BilibiliChannel.this.activity);
                K3Logger.d("bilibili exit -> onExit -> stopHeart");

                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "退出游戏");
                }
            }
        });
        // Returns true at once; the actual exit result arrives later through onExit.
        return true;

    }

    // 通知渠道上线
    @Override
    public void onResume2(Activity activity) {
            // The three lifecycle hooks forward the activity state to the channel as online,
            // offline and destroyed.
            GSCPubCommon.getInstance().appOnline(activity);
    }

    // 通知渠道离线
    @Override
    public void onStop2(Activity activity) {
        GSCPubCommon.getInstance().appOffline(activity);
    }

    // 通知渠道销毁
    @Override
    public void onDestroy2(Activity activity) {
        GSCPubCommon.getInstance().appDestroy(activity);
    }


}
