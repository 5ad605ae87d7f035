/*
 * Connects the shared base channel to the CH channel SDK. It forwards application,
 * activity-lifecycle, login, payment, role and back-key events to CHSdk, and turns CHSdk callbacks
 * into IFuseResponse codes. A successful login stores the channel user id in userId. roleLogin2
 * needs that id before it sets roleLoggedIn, and charge refuses to pay until that flag is set, so
 * calls must come in the order init2, login2 (or reLogin), roleLogin2, then charge. Most methods
 * first replace the inherited activity field with the one passed in, so later CHSdk calls such as
 * enterGame use the latest activity.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.chsdk.api.CHSdk;
import com.chsdk.api.EnterGameCallBack;
import com.chsdk.api.InitCallBack;
import com.chsdk.api.LoginCallBack;
import com.chsdk.api.PayCallBack;
import com.chsdk.api.SwitchAccountCallBack;
import com.chsdk.api.UpdateRoleCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CH 渠道实现
 */
public class CHChannel extends BaseChannel {

    /**
     * Package-visible so that ChannelLoginCallback can set it after a re-login. It stays empty
     * until a login succeeds, and while it is empty roleLogin2 does nothing.
     */
    String userId;//userid
    /**
     * Set only by roleLogin2 once a user id exists, and never cleared here; charge checks it
     * before paying.
     */
    private boolean roleLoggedIn;


    @Override
    public void initApplication(Application application) {
        CHSdk.onApplicationCreate(application);
    }

    @Override
    public String getChannelVersion() {
        return "4.0.0";
    }

    @Override
    public String getChannelName() {
        return "ch";
    }

    @Override
    public void init2(Activity ctm, KKKGameInitInfo mInitInfo, IFuseResponse response) {
        /**
         * orientation 1 竖版游戏
         *             2 横版游戏
         */

        K3Logger.d(K3LogMode.INIT, "ch init");

        super.init2(ctm, mInitInfo, response);

        // For example, a landscape game passes 2 to CHSdk.init and a portrait game passes 1, as
        // the Chinese note above states.
        int orientation;
        if (mInitInfo.isLandScape()) {
            orientation = 2;//横版
        } else {
            orientation = 1;//竖版
        }

        // Uses the inherited activity field, not ctm. updateDialogClosed and initFinished are
        // ignored, and only the SDK's exit request is passed on, as onExit code 0.
        CHSdk.init(activity, orientation, new InitCallBack() {

            @Override
            public void updateDialogClosed() {

            }

            @Override
            public void initFinished(boolean b) {

            }

            @Override
            public void exit() {
                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "游戏退出");
                }
            }

        });

        // Success is reported as soon as CHSdk.init returns, without waiting for initFinished.
        if (fuseResponse != null) {
            fuseResponse.onInit(0, "初始化成功");
        }
    }


    @Override
    public void login2(Activity mActivity, LoginInfo mLoginInfo) {
        this.activity = mActivity;
        K3Logger.d("登陆开始--");
        CHSdk.login(mActivity, new LoginCallBack() {
            //渠道登录 成功
            @Override
            public void success(String user_name, String user_id, String oauth_token) {

                // Kept on the channel so that roleLogin2 can tell a login has succeeded.
                userId = user_id + "";
                // Builds the login payload: user id, token, current time in milliseconds as a
                // string, and API version 2. If any put throws JSONException, only the stack trace
                // is printed and onLogin is never called.
                final JSONObject jo = new JSONObject();
                try {

                    jo.put("userid", userId);
                    jo.put("token", oauth_token);
                    jo.put("times", System.currentTimeMillis() + "");
                    jo.put("platform_api_version", 2);

                    // Also keeps the raw token in the shared CommonBackLoginInfo singleton.
                    CommonBackLoginInfo.getInstance().channelToken = oauth_token;

                    ChannelLoginResult user_info = new ChannelLoginResult(jo);
                    user_info.userId = userId;
                    // The user_name argument is not used; the user id fills both fields.
                    user_info.userName = userId;
                    if (fuseResponse != null) {
                        fuseResponse.onLogin(0, "渠道登录成功", user_info, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //渠道登录 失败
            @Override
            public void failed(String message) {
                if (fuseResponse != null) {
                    // Failure is code -1 with no result object, and the SDK's message is dropped.
                    fuseResponse.onLogin(-1, "渠道登录失败", null, null);
                }
            }

            // 登录异常时处理
            @Override
            public void exit() {
                if (fuseResponse != null) {
                    fuseResponse.onExit(0, "游戏退出");
                }
            }

        }, true);

    }

    @Override
    public void reLogin(Activity activity) {
        this.activity = activity;
        // Switches the account first. When the switch finishes, a fresh login runs through
        // ChannelLoginCallback, which updates userId and reports onLogin as login2 does, but
        // passes false as the last argument where login2 passes true.
        CHSdk.switchAccount(activity, new SwitchAccountCallBack() {
            @Override
            public void finish() {
                CHSdk.login(activity, new ChannelLoginCallback(CHChannel.this), false);
            }
        });
    }

    @Override
    public void charge(Activity mActivty, KKKGameChargeInfo mChargeInfo, JSONObject object) {
        K3Logger.d(K3LogMode.PAY, "ch charge");
        this.activity = mActivty;

        // roleLogin2 must have run after a successful login; otherwise a toast is shown and no
        // payment starts.
        if (!roleLoggedIn) {
            K3ToastUtils.showLong(mActivty, "角色未登录，无法充值");
            return;
        }

        // The amount is divided by 100 before it goes to the SDK, so 600 is sent as 6, following
        // the inline note that the SDK takes yuan. Results map to onPayFinish code 0 on success
        // and -2 on failure, and the SDK's message string is not passed on.
        CHSdk.onlinePay(
                mActivty,
                mChargeInfo.getOrderId(),
                mChargeInfo.getAmount() / 100,//充值元
                mChargeInfo.getChargeMount(),
                mChargeInfo.getProductName(),
                mChargeInfo.getCallBackInfo(),
                mChargeInfo.getChannelNotifyUrl(),
                new PayCallBack() {

                    @Override
                    public void success(String s) {
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(0, null);
                        }
                    }

                    //支付失败
                    @Override
                    public void failed(String s) {
                        if (fuseResponse != null) {
                            fuseResponse.onPayFinish(-2, null);
                        }
                    }

                });
    }


    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        // Without a user id from a login, the role is neither marked as logged in nor entered.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.roleLoggedIn = true;
        enterGame(roleData);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        // Unlike roleLogin2, this checks no user id and does not set roleLoggedIn.
        enterGame(roleData);
        K3Logger.d("roleCreate success ");
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        int roleLevel;
        // A level that is not an integer string, such as "" or "12a", skips the update, with only
        // a stack trace printed.
        try {
            roleLevel = Integer.parseInt(roleData.getRoleLevel());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        CHSdk.updateLevel(roleData.getRoleName(), roleLevel, new UpdateRoleCallBack() {
            @Override
            public void success() {
                K3Logger.d("updateLevel success");
            }

            @Override
            public void failed(String s) {
                K3Logger.d("updateLevel failed");
            }
        });
    }

    /**
     * Counts attempts made by enterGame, shared across calls from roleLogin2 and roleCreate2.
     */
    int enterGameCount = 0;

    /**
     * 进入游戏，失败时重试，计数到 5 次后不再调用
     */
    private void enterGame(final KKKGameRoleData roleData) {
        try {
            // Traced from 0: the first call makes the count 1, and each exit callback retries, so
            // the fifth attempt brings it to 5 and the sixth call returns here. A success sets it
            // to 1, so a later role call gets four more attempts before this cap.
            if (enterGameCount == 5) {
                Log.e("commonsdk", "enterGame count is 5, cancel enterGame");
                return;
            }
            enterGameCount++;
            // The level is parsed again here; a NumberFormatException is caught below after the
            // count has already been raised.
            CHSdk.enterGame(activity, roleData.getServerId(), roleData.getServerName(), roleData.getRoleId(), roleData.getRoleName(), Integer.parseInt(roleData.getRoleLevel()), new EnterGameCallBack() {

                @Override
                public void success() {
                    enterGameCount = 1;
                    K3Logger.d("enterGame success ");
                }

                @Override
                public void exit() {
                    Log.e("commonsdk", "enterGame.failed");
                    // Retries with the same role data; the recursion stops at the count check.
                    enterGame(roleData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume2(Activity activity) {
        this.activity = activity;
        CHSdk.onResume(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;
        CHSdk.onPause(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        // The result Intent is passed before requestCode and resultCode.
        CHSdk.handleCHPayStatus(activity, data, requestCode, resultCode);
    }

    @Override
    public boolean hasExitView2() {
        // Declares that this channel shows its own exit view, through showExitView2.
        return true;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        this.activity = activity;
        // The SDK handles the back key; an exit it confirms reaches ChannelExitCallback, which
        // reports onExit code 0.
        CHSdk.handleBackAction(activity, new ChannelExitCallback(this));
        return true;
    }

}
