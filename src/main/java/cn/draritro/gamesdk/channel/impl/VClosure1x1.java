package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

class VClosure1x1 implements ApiCallback {

    final MeizuLoginListener loginListener;

    VClosure1x1(MeizuLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess(String result) {

        try {
            JSONObject object = new JSONObject(result);
            loginListener.channel.sdkInitialized = object.getString("token");
            loginListener.channel.userId = object.getString("ssoid");

            K3Logger.d(K3LogMode.LOGIN_REGISTER, "login doGetUserInfo.onSuccess , ssoid = " + MeizuChannel.getSsoid(loginListener.channel));
            GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(loginListener.channel.sdkInitialized, MeizuChannel.getSsoid(loginListener.channel)), new ApiCallback() {
                @Override
                public void onSuccess(String resultMsg) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo.onSuccess.resultMsg = " + resultMsg);
                    final String userInfoMsg = resultMsg;
                    GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
                        @Override
                        public void onSuccess(String verifiedMsg) {
                            try {
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo onSuccess msg : " + verifiedMsg);
                                int verifiedAge = Integer.parseInt(verifiedMsg);
                                MeizuChannel.handleVerifiedInfo(loginListener.channel, userInfoMsg, verifiedAge);
                            } catch (Exception e) {
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo.onSuccess，异常");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String msg, int code) {
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetUserInfo onFailure msg : " + msg + " , code : " + code);
                            if (code == 1012) {
                                MeizuChannel.handleVerifiedInfo(loginListener.channel, userInfoMsg, 0);
                            } else if (code == 1013) {
                                if (loginListener.channel.fuseResponse != null) {
                                    loginListener.channel.fuseResponse.onLogin(-1L, "渠道登录失败，" + "实名认证失败,不允许继续游戏", null, null);
                                }

                                MeizuChannel.showRealNameFailure(loginListener.channel, loginListener.activity, "实名认证失败,不允许继续游戏");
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
            if (MeizuChannel.hasFuseResponse(loginListener.channel) != null) {
                MeizuChannel.getFuseResponse(loginListener.channel).onLogin(-1L, "渠道登录失败，json解析异常", null, null);
            }
        }

    }

    @Override
    public void onFailure(String content, int resultCode) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "doGetTokenAndSsoid.onFailure，resultCode:" + resultCode + " content:" + content);
    }
}
