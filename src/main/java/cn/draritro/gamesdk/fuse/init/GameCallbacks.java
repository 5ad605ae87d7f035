/*
 * Relays SDK results to the game. Each onInitFailed, onInitSuccess, onLogin, onLogout, onRelogin,
 * onCharge, onExitView and onExtendFunction method logs the result, builds it and posts it to the
 * registered KKKGameCallBack on the main thread through K3MainThreadExecutor. The post is skipped
 * while no callback is set. The class also holds two deferred requests: an agreement-config
 * callback answered once init data exists, and a login saved before init that onInitSuccess
 * replays. Login and logout results change shared state. A failed login resets
 * CommonBackLoginInfo, a successful login starts AddictionManager's heartbeat check, and a
 * successful logout stops it and clears role and reporting data. Init failure, login failure and
 * charge code -2 also flush and upload logs.
 */
package cn.draritro.gamesdk.fuse.init;

import android.text.TextUtils;

import cn.draritro.apm.datasdk.K3DataClient;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.entity.init.PrivacyConfig;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;

import org.json.JSONObject;

public class GameCallbacks {

    /**
     * Receives the init, login, logout, relogin, charge, exit and extend results. While it is null
     * those results are dropped.
     */
    private KKKGameCallBack gameCallBack;
    private ICallback realNameCallback;
    /**
     * Login saved by setChannelLogin. onInitSuccess replays it after a successful init and then
     * sets it to null, so each saved login runs at most once.
     */
    private IChannelLogin channelLogin;

    private static GameCallbacks instance = null;
    private KKKCallback agreementCallback = null;//协议回调

    public static GameCallbacks getInstance() {
        if (instance == null) {
            instance = new GameCallbacks();
        }
        return instance;
    }

    private GameCallbacks() {
    }

    /**
     * 设置游戏接口回调
     */
    public void setGameCallBack(KKKGameCallBack callBack) {
        gameCallBack = callBack;
    }

    public KKKGameCallBack getGameCallBack() {
        return gameCallBack;
    }

    /**
     * 初始化失败的回调
     */
    public void onInitFailed(final String msg) {
        // Sends code -1 to the game with a JSON body holding msg.
        K3Logger.e(K3LogMode.INIT, "回调游戏 -> initOnFinish. " + msg);
        final JSONObject initObj = new JSONObject();

        try {
            initObj.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.INIT, "initFailCallback 异常. " + e.getMessage());
        }

        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.initOnFinish(-1, initObj.toString());
                }
            }
        });

        // "初始化异常发送日志"
        K3Logger.flushAndUploadLog("初始化异常发送日志");
    }

    /**
     * 初始化成功的回调
     */
    public void onInitSuccess(final String msg) {
        K3Logger.d(K3LogMode.INIT, "initSuccessCallback. " + msg);

        // Does nothing unless FuseInitManager reports init as successful. H5 games receive the
        // union token string as the result. Other games receive JSON with msg and age_level, and
        // age_level falls back to 0 when the privacy config is missing.
        if(FuseSdk.getInstance().isH5Game()) {
            if(FuseInitManager.getInstance().isInitSuccessful()){
                K3Logger.d(K3LogMode.INIT, "回调游戏 -> initOnFinish. " + FuseInitManager.getInstance().getUnionToken());
                K3MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (gameCallBack != null) {
                            gameCallBack.initOnFinish(0, FuseInitManager.getInstance().getUnionToken());
                        }
                        // In the same main-thread task, after the game is told, the pending
                        // agreement callback is answered and any login saved before init is
                        // replayed on the current activity.
                        executeAgreementCallback();
                        if (channelLogin != null) {// 初始化前已请求过登录，此时补做登录
                            FuseSdk.getInstance().login(FuseSdk.getInstance().getCurrentActivity(), channelLogin);
                            channelLogin = null;
                        }
                    }
                });
            }
        } else {
            if(FuseInitManager.getInstance().isInitSuccessful()){
                K3Logger.d(K3LogMode.INIT, "回调游戏 -> initOnFinish. " + msg);
                K3MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject initObj = new JSONObject();

                        try {
                            initObj.put("msg", msg);
                            InitBean initBean = FuseInitManager.getInstance().initBean;
                            if (initBean != null && initBean.union != null && initBean.union.privacyCfg != null) {
                                initObj.put("age_level", initBean.union.privacyCfg.ageLevel);
                            } else {
                                initObj.put("age_level", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (gameCallBack != null) {
                            gameCallBack.initOnFinish(0, initObj.toString());
                        }
                        executeAgreementCallback();
                        if (channelLogin != null) {// 初始化前已请求过登录，此时补做登录
                            FuseSdk.getInstance().login(FuseSdk.getInstance().getCurrentActivity(), channelLogin);
                            channelLogin = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * 登陆失败的回调
     */
    public void onLoginFailed(int statusCode) {
        // Resets the shared login info so later readers see no user. The ids, guid, sign and ext
        // become empty, the flags and age become 0, and the timestamp becomes now. statusCode is
        // kept, so the game receives it both as the code and inside the JSON.
        final CommonBackLoginInfo backLoginInfo = CommonBackLoginInfo.getInstance();
        backLoginInfo.userId = "";
        backLoginInfo.cpUserId = "";
        backLoginInfo.timestamp = System.currentTimeMillis() + "";
        backLoginInfo.statusCode = statusCode;
        backLoginInfo.guid = "";
        backLoginInfo.cpExt = null;
        backLoginInfo.extChannelResp = null;
        backLoginInfo.isBindPhone = 0;
        backLoginInfo.newSign = "";
        CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 0;
        CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = 0;
        CommonBackLoginInfo.getInstance().ext = "";
        CommonBackLoginInfo.getInstance().isSkipRealname = 0;
        CommonBackLoginInfo.getInstance().age = 0;

        K3Logger.e(K3LogMode.LOGIN_REGISTER, "回调游戏 -> loginOnFinish. 登录失败：" + backLoginInfo.toJson());
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.loginOnFinish(backLoginInfo.statusCode, backLoginInfo.toJson());
                }
            }
        });

        // "登录异常发送日志"
        K3Logger.flushAndUploadLog("登录异常发送日志");
    }

    public void onLoginFinish(final long code, final String result) {

        // Only code 0 starts the periodic heartbeat check, using the enable flag and interval from
        // the login info.
        if (code == 0) {
            // 登录成功后开启心跳检查
            AddictionManager.getInstance().startPeriodicCheck(FuseSdk.getInstance().getCurrentActivity(), CommonBackLoginInfo.getInstance().heartbeat_enable, CommonBackLoginInfo.getInstance().heartbeat_interval);
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "回调游戏 -> loginOnFinish. code：" + code + " result：" + result);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    // The long code is narrowed to int, so values outside the int range wrap.
                    gameCallBack.loginOnFinish((int) code, result);
                }
            }
        });
    }

    public void onLogoutFinish(final long code, final String result) {

        // Only a successful logout stops the heartbeat check. It also clears the cached role data,
        // the data client's user and role info, and the data plugin's session.
        if (code == 0) {
            AddictionManager.getInstance().stopPeriodicCheck();
            // 清除本地角色全局缓存
            FuseSdk.getInstance().clearRoleData();
            K3DataClient.updateUserInfo(null);
            K3DataClient.updateRoleInfo(null);
            DataPluginManger.getInstance().logout();
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "回调游戏 -> logoutOnFinish. code：" + code + " result：" + result);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.logoutOnFinish((int) code, result);
                }
            }
        });
    }

    public void onReloginFinish(final int code, final String result) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "回调游戏 -> reloginOnFinish. code：" + code + " result：" + result);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.reloginOnFinish(code, result);
                }
            }
        });
    }

    public void onChargeFinish(final long code, final String separateDesc) {
        // A null desc gets a default by outcome: code 0 gives a completed message, any other code
        // an incomplete one.
        String desc = separateDesc;
        if (code == 0) {
            if (desc == null) {
                desc = "充值流程完成";
            }
        } else {
            if (desc == null) {
                desc = "充值流程未完成";
            }
        }

        // Built by hand with statusCode as a string. For example, code 0 and desc d give {
        // "statusCode":  "0", "desc":"d"}.
        final String json = "{" + "  \"statusCode\": " + " \"" + code + "\", \"desc\":" + "\"" + desc + "\"" + "}";
        K3Logger.d(K3LogMode.PAY, "回调游戏 -> chargeOnFinish. " + json);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.chargeOnFinish((int) code, json);
                }
            }
        });
        // Only code -2 triggers a log upload.
        if (code == -2) {
            // "支付异常发送日志"
            K3Logger.flushAndUploadLog("支付异常发送日志");
        }
    }

    /**
     * 退出游戏的回调
     */
    public void onExitViewFinish(final long code, final String desc) {
        K3Logger.d("回调游戏 -> exitViewOnFinish. code：" + code + " result：" + desc);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.exitViewOnFinish((int) code, desc);
                }
            }
        });
    }

    /**
     * 扩展接口的回调
     */
    public void onExtendFunctionFinish(final String functionName, final String functionResult) {
        K3Logger.d("回调游戏 -> extendFunctionCallback. functionName：" + functionName + " functionResult：" + functionResult);
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (gameCallBack != null) {
                    gameCallBack.extendFunctionOnFinish(functionName, functionResult);
                }
            }
        });
    }

    public void setAgreementCallback(KKKCallback object) {
        this.agreementCallback = object;
    }

    public void executeAgreementCallback() {
        K3Logger.d("executeGetAgreementConfigCallback");
        // Answers the stored callback from initBean.union.privacyCfg. While the callback or any
        // link of that chain is null it returns without calling back, so calls before init do
        // nothing and onInitSuccess answers later.
        if (agreementCallback == null) {
            K3Logger.d("executeGetAgreementConfigCallback -> agreementConfigCallback=null");
            return;
        }
        if (FuseInitManager.getInstance().initBean == null) {
            K3Logger.d("executeGetAgreementConfigCallback -> initBean = null");
            return;
        }
        if (FuseInitManager.getInstance().initBean.union == null) {
            K3Logger.d("executeGetAgreementConfigCallback -> initBean.union = null");
            return;
        }
        PrivacyConfig privacyConfig = FuseInitManager.getInstance().initBean.union.privacyCfg;
        if (privacyConfig == null) {
            K3Logger.d("executeGetAgreementConfigCallback -> initBean.union.privacy_cfg = null");
            return;
        }
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject = new JSONObject();
            // Empty privacy text sends visible, ageLevel and selected all as 0. Otherwise visible
            // is 1 and the other two come from the config.
            if (TextUtils.isEmpty(privacyConfig.text)) {
                jsonObject.put("visible", 0);
                jsonObject.put("ageLevel", 0);
                jsonObject.put("selected", 0);
            } else {
                jsonObject.put("visible", 1);
                jsonObject.put("ageLevel", privacyConfig.ageLevel);
                jsonObject.put("selected", privacyConfig.selected);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // data is null only when jsonObject was never assigned. In that case onFailure with code
        // -1 is sent instead.
        final String data = jsonObject != null ? jsonObject.toString() : null;
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    K3Logger.d("回调游戏 -> getAgreementConfigCallback. data=" + data);
                    // The callback is kept after answering, so each later call of
                    // executeAgreementCallback answers it again.
                    agreementCallback.onSuccess(data);
                } else {
                    K3Logger.d("回调游戏 -> getAgreementConfigCallback. 获取协议配置失败");
                    agreementCallback.onFailure("获取协议配置失败", -1);
                }
            }
        });
    }

    /**
     * 实名认证结果回调
     */
    public void onRealNameCallback(final String resultCode) {
        // Posts resultCode to realNameCallback on the main thread, skipping it when that field is
        // null.
        K3Logger.d("回调游戏 -> openRealNamePage callback [注：过时接口]");
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (realNameCallback != null) {
                    realNameCallback.onSuccess(resultCode);
                }
            }
        });
    }

    /**
     * Saves a login to replay after init. A second call before the replay replaces the first.
     */
    public void setChannelLogin(IChannelLogin callback) {
        this.channelLogin = callback;
    }
}
