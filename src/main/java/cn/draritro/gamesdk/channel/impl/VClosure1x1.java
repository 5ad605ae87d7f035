/*
 * Continues a LoginCallback's login once the SDK returns a token and ssoid. The first success
 * parses both into the channel, then GameCenterSDK.doGetUserInfo and doGetVerifiedInfo run in a
 * chain, each inside a nested ApiCallback. Only the last step calls
 * OppoSdkChannel.notifyLoginSuccess, passing the user-info text and an age. Each failure callback
 * reports -1 through the channel's fuseResponse, except code 1012 from the verification step,
 * which counts as success with age 0. Code 1013 also opens an exit dialog.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

class VClosure1x1 implements ApiCallback {

    final LoginCallback loginListener;

    VClosure1x1(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess(String result) {

        try {
            JSONObject object = new JSONObject(result);
            // getString throws JSONException when either key is missing; that lands in the catch
            // below and reports login failure.
            loginListener.channel.token = object.getString("token");
            loginListener.channel.ssoId = object.getString("ssoid");

            K3Logger.d(K3LogMode.LOGIN_REGISTER, "login doGetUserInfo.onSuccess , ssoid = " + loginListener.channel.ssoId);
            GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(loginListener.channel.token, loginListener.channel.ssoId), new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo.onSuccess.resultMsg = " + resultMsg);
                    // Kept in a final local so the nested verified-info callback can pass it on.
                    final String userInfoMsg = resultMsg;
                    GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
                        @Override
                        public void onSuccess(String verifiedMsg) {
                            try {
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo onSuccess msg : " + verifiedMsg);
                                // The verified message must be a whole integer, so "18" gives age
                                // 18. Non-numeric text throws, and the exception is caught and
                                // only logged, so no login result is sent.
                                int verifiedAge = Integer.parseInt(verifiedMsg);
                                OppoSdkChannel.notifyLoginSuccess(loginListener.channel, userInfoMsg, verifiedAge);
                            } catch (Exception e) {
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo.onSuccess，异常");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo onFailure msg : " + msg + " , code : " + code);
                            // 1012 still counts as a login success with age 0. 1013 reports
                            // failure and then shows an exit dialog with the same text. Any other
                            // code reports a plain failure.
                            if (code == 1012) {
                                OppoSdkChannel.notifyLoginSuccess(loginListener.channel, userInfoMsg, 0);
                            } else if (code == 1013) {
                                if (loginListener.channel.fuseResponse != null) {
                                    loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败，" + "实名认证失败,不允许继续游戏", null, null);
                                }

                                OppoSdkChannel.showExitDialog(loginListener.channel, OppoSdkChannel.activityOf(loginListener.channel), "实名认证失败,不允许继续游戏");
                            } else if (loginListener.channel.fuseResponse != null) {
                                loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                            }

                        }
                    });
                }

                @Override
                public void onFailure(String msg, int code) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo.onFailure , msg : " + msg + " , code : " + code);
                    if (loginListener.channel.fuseResponse != null) {
                        loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                    }

                }
            });
        } catch (JSONException e) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetTokenAndSsoid.onSuccess，json解析异常");
            e.printStackTrace();
            if (loginListener.channel.fuseResponse != null) {
                loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败，json解析异常", null, null);
            }
        }

    }

    /**
     * The initial token and ssoid request failed, so login is reported as failed.
     */
    @Override
    public void onFailure(String content, int resultCode) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetTokenAndSsoid.onFailure，resultCode:" + resultCode + " content:" + content);
        if (loginListener.channel.fuseResponse != null) {
            loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
        }
    }
}
