/*
 * Relays the channel SDK's callbacks to the fusion layer objects held on JoloChannel, covering
 * init, login, account switch, exit and real-name events. Login rebuilds the channel's JSON
 * payload into a ChannelLoginResult and records phone, switch and real-name flags in the shared
 * CommonBackLoginInfo singleton before handing off. The fusion layer's reply then drives
 * FusionLoginManager's success or failure handling. Each forward first checks its target callback
 * on the channel for null, so a missing callback drops the event.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.K3Callback;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.impl.k3.FusionLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the channel whose callback fields receive each event and the activity passed on to them.
 */
class JoloChannelCallback implements K3Callback {
    final JoloChannel channel;
    final Activity activity;

    JoloChannelCallback(JoloChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onInit(int code, String msg) {
        // A successful init of an H5 game is only logged, not forwarded; a failure, or any result
        // for a non-H5 game, reaches fuseResponse with code and msg unchanged.
        if (MetaDataUtil.getH5GameFlag(activity) && code == 0) {
            K3Logger.d(K3LogMode.INIT, "微端H5游戏渠道初始化成功,等待融合初始化");
        } else {
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onInit(code, msg);
            }
        }
    }

    @Override
    public void onLogin(int code, String msg) {
        boolean isChangeUser = false;
        // Clears the channel's switch flag on every login; onSwitchUser is what sets it back to
        // true.
        channel.setChangeUser(false);
        //渠道登录
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "onLogin code : " + code + " , msg : " + msg);
        JSONObject newobj = new JSONObject();
        // All keys are read before anything is put, so one missing key throws and leaves newobj
        // empty, though channel.userId may already hold the new id; the login is still forwarded
        // with the original code.
        try {
            JSONObject obj = new JSONObject(msg);
            channel.userId = obj.getString("user_id");
            String mTime = obj.getString("time");
            String sign = obj.getString("sign");
            int regType = obj.getInt("reg_type");
            String phone = obj.getString("phone");
            isChangeUser = obj.getBoolean("is_switch_account_login");

            //是否切换账号
            CommonBackLoginInfo.getInstance().isChangeUser = isChangeUser;

            //是否绑定手机（此处为用户使用手机号登录的不用再绑定）
            if (!TextUtils.isEmpty(phone)) {
                // A phone in the payload means the user logged in by phone, so it is recorded as
                // already bound.
                CommonBackLoginInfo.getInstance().phone = phone;
                CommonBackLoginInfo.getInstance().isBindPhoneChannel = 1;

            }

            //是否实名认证
            if (FusionLoginManager.getInstance().getRealNameState() > 0) {
                // The real-name flag is only ever raised here, never reset to 0 when the state is
                // not positive.
                CommonBackLoginInfo.getInstance().isRealname = 1;
            }

            newobj.put("uid", channel.userId);
            newobj.put("time", mTime);
            newobj.put("sign", sign);
            newobj.put("reg_type", regType);
            newobj.put("channel", channel.getChannelName());
            newobj.put("game_id", MetaDataUtil.getGameId(channel.activity));
            // A switched-account login sends actionChannelLoginUserInfo 1 and isLoginFailCallBack
            // false; a plain login sends 2 and true. Both reset the last login info.
            if (isChangeUser) {
                newobj.put("isLoginFailCallBack", false);
                newobj.put("isResetLastLoginUserInfo", true);
                newobj.put("actionChannelLoginUserInfo", 1);
            } else {
                newobj.put("isLoginFailCallBack", true);
                newobj.put("isResetLastLoginUserInfo", true);
                newobj.put("actionChannelLoginUserInfo", 2);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChannelLoginResult loginResult = new ChannelLoginResult(newobj);
        loginResult.userId = channel.userId;
        loginResult.isChangeUser = isChangeUser;
        if (channel.fuseResponse != null) {
            // On code 0 the channel's raw msg is replaced by a fixed success text; on failure the
            // raw msg is passed through.
            channel.fuseResponse.onLogin(code, code == 0 ? "渠道登录成功" : msg, loginResult, new IResponse() {
                @Override
                public void onResponse(int i, String s, Object o) {
                    // Casts the reply payload to JSONObject, so the fusion layer must pass one or
                    // null.
                    onLoginResponse(i, s, (JSONObject) o);
                }

                public void onLoginResponse(int code, String msg, JSONObject object) {
                    if (code == 0) {
                        //登录成功
                        FusionLoginManager.getInstance().onFuseLoginSuccess();
                    } else {
                        String previousUserId = null;
                        int actionChannelLoginUserInfo = 0;
                        K3Logger.d(K3LogMode.INIT, "CommonSdkImpl3k 融合登录失败：" + msg);
                        // With a null reply object, a failed fusion login logs only and
                        // onFuseLoginFail is never called.
                        if (object != null) {
                            try {
                                if (object.has("previousUserId")) {
                                    previousUserId = object.getString("previousUserId");
                                }
                                // getInt throws if the key is absent, but the finally block still
                                // calls onFuseLoginFail, then with action 0 and previousUserId
                                // null unless it was present.
                                actionChannelLoginUserInfo = object.getInt("actionChannelLoginUserInfo");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                FusionLoginManager.getInstance().onFuseLoginFail(previousUserId, actionChannelLoginUserInfo);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSwitchUser(int code, String msg) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "onSwitchUser code : " + code + " , msg : " + msg);
        // Only code 1 counts as a completed switch; any other code is logged and ignored.
        if (code == 1) {
            //切换账号成功
            channel.setChangeUser(true);
            // logoutOnSwitchUser picks the path: false asks the user center callback to relogin,
            // true reports a logout through fuseLogoutCallback.
            if (!channel.logoutOnSwitchUser) {
                if (channel.channelUserCenterCallback != null) {
                    channel.channelUserCenterCallback.reloginOnFinish(0, "修改密码成功");
                }
            } else {
                if (channel.fuseLogoutCallback != null) {
                    channel.fuseLogoutCallback.onLogout(0, "账号注销成功");
                }
            }
        }
    }

    @Override
    public void onPayFinish(int code, String msg) {
        K3Logger.d(K3LogMode.PAY, "onPayFinish code : " + code + " , msg : " + msg);
    }

    @Override
    public void onExit(int code, String msg) {
        // Code 0 maps to exit code 0; every other code maps to -1, meaning the player keeps
        // playing.
        if (code == 0) {
            //退出游戏
            if (channel.quitCallback != null) {
                channel.quitCallback.onExit(0, "退出游戏");
            }
        } else {
            //继续游戏
            if (channel.quitCallback != null) {
                channel.quitCallback.onExit(-1, "继续游戏");
            }
        }
    }

    @Override
    public void onRealName(int code, String msg) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "humi实名回调融合 code:" + code);
        // Non-zero codes are ignored, so the fusion layer hears only of passed verification.
        if (code == 0) {
            //渠道已经实名认证通过
            CommonBackLoginInfo.getInstance().isRealname = 1;

            // The age is optional; bad JSON or a missing key skips only the age, while isRealname
            // stays set and the fusion notice below still runs.
            if (!TextUtils.isEmpty(msg)) {
                try {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "3k实名回调融合 : " + msg);
                    JSONObject obj = new JSONObject(msg);
                    if (K3JSONObjectCategoryKt.hasJsonKey(obj, "age")) {
                        int age = obj.getInt("age");
                        CommonBackLoginInfo.getInstance().age = age;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //通知融合层实名结果
            if (channel.realNameCallback != null) {
                channel.realNameCallback.invokeFuseMethod(activity, "realNameCallback", null, null);
            }
        }
    }

    @Override
    public void onRequestFuseRealName(Activity activity, String realName, String certNo, String phone, K3RequestCallback realNameCallback) {
        K3Logger.d(K3LogMode.USER_CENTER, "humi个人中心调用融合实名接口，userId=" + phone);
        // Any empty argument returns early without invoking realNameCallback, so the caller gets
        // no response.
        if (activity == null
                || TextUtils.isEmpty(realName)
                || TextUtils.isEmpty(certNo)
                || TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("realName", realName);
            extra.put("idNumber", certNo);
            // The phone argument is sent under the userId key.
            extra.put("userId", phone);
            if (channel.sdkFuseMethod != null) {
                channel.sdkFuseMethod.invokeFuseMethod(activity, "requestFuseRealName", extra, realNameCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
