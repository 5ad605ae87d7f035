/*
 * Adapts the 233leyuan MetaApi SDK to the BaseChannel contract, reporting every result through the
 * shared fuseResponse. init2 reads an appKey through MetaDataUtil, starts the SDK and registers
 * accountListener; onDestroy2 unregisters that same listener. The cached userInfo links the flows:
 * login fills it, account changes replace or clear it, logout clears it, and charge refuses to run
 * without it. Role events and exit views are no-ops here.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import org.json.JSONObject;

public class LeyuanChannel extends BaseChannel {

    /**
     * Cached session of the current player; it is only ever set to a value with a non-empty sid,
     * so login2 and charge can rely on it when it is non-null.
     */
    private UserInfo userInfo = null;

    @Override
    public String getChannelVersion() {
        return "3.0.1";
    }

    @Override
    public String getChannelName() {
        return "233leyuan";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, IFuseResponse fuseResponse) {
        K3Logger.d(K3LogMode.INIT, "233leyuan init");
        // The base initialisation runs before the appKey check, so it happens even when init then
        // fails.
        super.init2(activity, gameInitInfo, fuseResponse);
        String appKey = MetaDataUtil.get233LeyuanParams(activity);
        // 拿到appKey必填
        if (TextUtils.isEmpty(appKey)) {
            K3Logger.d(K3LogMode.INIT, "233leyuan init -> 初始化失败，appKey为空");
            if (this.fuseResponse != null) {
                this.fuseResponse.onInit(-1L, "初始化失败，appKey为空");
            }
            return;
        }
        K3Logger.d(K3LogMode.INIT, "233leyuan init. appKey=" + appKey);
        // 初始化sdk
        MetaApi.initMetaSdk(activity.getApplication(), appKey, new InitCallback() {
            public void onInitializeSuccess() {
                K3Logger.d(K3LogMode.INIT, "233leyuan onInitializeSuccess");
                if (LeyuanChannel.this.fuseResponse != null) {
                    LeyuanChannel.this.fuseResponse.onInit(0L, "初始化成功");
                }
            }

            public void onInitializeFail(int errCode, String errMsg) {
                K3Logger.d(K3LogMode.INIT, "233leyuan onInitializeFail. code:" + errCode + " msg:" + errMsg);
                if (LeyuanChannel.this.fuseResponse != null) {
                    LeyuanChannel.this.fuseResponse.onInit(-1L, "初始化失败");
                }
            }
        });
        // 注册账号改变事件监听
        MetaApi.registerAccountChangedListener(accountListener);
    }

    @Override
    public void login2(Activity activity, LoginInfo info) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "233leyuan login");
        // A cached session skips MetaApi.login entirely and reports the same uid and sid again.
        if (userInfo != null) {
            notifyLoginSuccess(userInfo);
        } else {
            MetaApi.login(activity, new LoginResultCallback() {
                public void loginSuccess(UserInfo userInfo) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "233leyuan login -> loginSuccess");
                    // A success without a sid is treated as a failure and clears the cache,
                    // keeping the rule that userInfo always carries a sid.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.sid)) {
                        LeyuanChannel.this.userInfo = userInfo;
                        notifyLoginSuccess(userInfo);
                    } else {
                        LeyuanChannel.this.userInfo = null;
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "233leyuan login -> loginSuccess. sid为空");
                        if (fuseResponse != null) {
                            fuseResponse.onLogin(-1L, "渠道登录失败，sid为空", null, null);
                        }
                    }
                }

                public void loginFail(int errCode, String errMsg) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "233leyuan login -> loginFail. errCode:" + errCode + " errMsg:" + errMsg);
                    if (fuseResponse != null) {
                        // Both failure paths send onLogin(-1) with a null result; errCode and
                        // errMsg only go to the log.
                        fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                    }
                }
            });
        }
    }

    /**
     * 回调渠道登录成功结果
     */
    public void notifyLoginSuccess(UserInfo userInfo) {
        // The session JSON holds exactly two keys, e.g. uid u1 and sid s1 give an object with
        // "uid" u1 and "sid" s1, and ChannelLoginResult carries it to the game.
        try {
            JSONObject sessionJson = new JSONObject();
            sessionJson.put("uid", userInfo.uid);
            sessionJson.put("sid", userInfo.sid);
            ChannelLoginResult result = new ChannelLoginResult(sessionJson);
            result.userId = userInfo.uid;
            // Concatenating with "" turns a null userName into the text "null" instead of a null
            // field.
            result.userName = "" + userInfo.userName;
            if (fuseResponse != null) {
                fuseResponse.onLogin(0L, "渠道登录成功", result, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "233leyuan login -> loginSuccess. Exception:" + e.getMessage());
        }
    }

    /**
     * Kept in a field so that init2 and onDestroy2 register and unregister the same object.
     */
    private AccountChangedListener accountListener = new AccountChangedListener() {
        public void onAccountChanged(UserInfo userInfo) {
            K3Logger.d(K3LogMode.NONE, "233leyuan onAccountChanged");
            // A switched account with a sid becomes the new cache, otherwise the cache is cleared;
            // either way the game gets onLogout(0), and a later login2 then returns the new cached
            // account directly.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.sid)) {
                LeyuanChannel.this.userInfo = userInfo;
            } else {
                LeyuanChannel.this.userInfo = null;
                K3Logger.d(K3LogMode.NONE, "233leyuan onAccountChanged. sid为空");
            }
            if (fuseResponse != null) {
                fuseResponse.onLogout(0L, "账号注销");
            }
        }

        public void onAccountLogout() {
            K3Logger.d(K3LogMode.NONE, "233leyuan onAccountLogout");
            // Clearing the cache forces the next login2 through MetaApi.login again.
            LeyuanChannel.this.userInfo = null;
            if (fuseResponse != null) {
                fuseResponse.onLogout(0L, "账号注销");
            }
        }
    };

    @Override
    public void charge(Activity activity, KKKGameChargeInfo gameChargeInfo, JSONObject extra) {
        K3Logger.d(K3LogMode.PAY, "233leyuan charge");
        // The activity is recorded before the login check, so it is updated even when the charge
        // is refused.
        this.activity = activity;
        // Without a cached session the charge ends silently and the game receives no onPayFinish.
        if (userInfo == null) {
            K3Logger.d(K3LogMode.PAY, "233leyuan charge. 未登录");
            return;
        }
        // The order goes out as one unit at the full order amount with the cached uid as CP extra
        // data, e.g. amount 600 becomes price 600 and count 1.
        PayInfo info = new PayInfo.Builder()
                .setCpOrderId(gameChargeInfo.getOrderId())
                .setProductCode(gameChargeInfo.getProductIdCp())
                .setProductName(gameChargeInfo.getProductName())
                .setPrice(gameChargeInfo.getAmount())
                .setProductCount(1)
                .setCpExtra(userInfo.uid)
                .build();
        K3Logger.d(K3LogMode.PAY, "233leyuan charge. " + info.toString());
        MetaApi.pay(this.activity, info, new PayResultCallback() {
            public void onPayResult(int code, String msg) {
                K3Logger.d(K3LogMode.PAY, "233leyuan charge -> onPayResult. code:" + code + " msg:" + msg);
                // Only SDK code 0 counts as paid; every other code is reported as -2 with no
                // message.
                if (code == 0) {
                    if (fuseResponse != null) {
                        fuseResponse.onPayFinish(0L, null);
                    }
                } else {
                    if (fuseResponse != null) {
                        fuseResponse.onPayFinish(-2L, null);
                    }
                }
            }
        });
    }

    /**
     * Role login, creation and level updates are accepted and ignored; this channel sends no role
     * data.
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        // If init2 stopped at the appKey check, this listener was never registered.
        MetaApi.unregisterAccountChangedListener(accountListener);
    }

    /**
     * No channel exit view is offered, and showExitView2 likewise returns false.
     */
    @Override
    public boolean hasExitView2() {
        return false;
    }

    @Override
    public boolean showExitView2(Activity activity) {
        return false;
    }

}
