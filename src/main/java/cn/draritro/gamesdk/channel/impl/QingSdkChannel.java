/*
 * Adapts the game's fuse interface to a channel SDK that is reached through the QingSdkManager
 * singleton. init2 sets the orientation, initializes the SDK and registers the login and logout
 * listeners. Those listeners carry later results back through the inherited fuseResponse, so
 * login2 has no listener of its own to report through until init2 has run. Each role event builds
 * a RoleInfo that is kept in a field, and charge reuses it to attach the latest role to a payment.
 * Success is reported as 0, init and login failures as -1, and payment failures as -2.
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
import cn.draritro.gamesdk.channel.BaseChannel;

import com.qingsdk.gamesdk.QingSdkManager;
import com.qingsdk.gamesdk.listener.OnInitSdkListener;
import com.qingsdk.gamesdk.listener.OnLoginListener;
import com.qingsdk.gamesdk.listener.OnLogoutListener;
import com.qingsdk.gamesdk.listener.OnPaymentListener;
import com.qingsdk.gamesdk.model.CustomPayParam;
import com.qingsdk.gamesdk.model.LoginErrorMsg;
import com.qingsdk.gamesdk.model.LogincallBack;
import com.qingsdk.gamesdk.model.PaymentCallbackInfo;
import com.qingsdk.gamesdk.model.PaymentErrorMsg;
import com.qingsdk.gamesdk.model.RoleInfo;

import org.json.JSONObject;

public class QingSdkChannel extends BaseChannel {

    //渠道版本号
    private final String VERSION = "1.0.2";
    /**
     * Latest role built by submitRoleData. It stays null until the first role login, creation or
     * level-up, and each new submission replaces it.
     */
    private RoleInfo roleInfo = null;

    @Override
    public String getChannelVersion() {
        return VERSION;
    }

    @Override
    public String getChannelName() {
        return "yzc";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse response) {
        K3Logger.d(K3LogMode.INIT, getChannelName() + " init");
        // After the base init, the SDK receives the negated landscape flag, so a portrait game
        // passes true. closePrivaryDiaglog runs before initSdk, and every later use of
        // fuseResponse in this class is guarded by a null check.
        super.init2(activity, initInfo, response);

        //设置横竖屏
        QingSdkManager.getInstance().setScreenOrientation(!initInfo.isLandScape());
        //关闭隐私协议弹框
        QingSdkManager.getInstance().closePrivaryDiaglog(activity);
        //初始化
        QingSdkManager.getInstance().initSdk(activity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String s, String s2) {
                // Both string arguments are ignored, and success is reported as 0 with a fixed
                // message.
                K3Logger.d(K3LogMode.INIT, getChannelName() + " init -> initSuccess");
                if (fuseResponse != null) {
                    fuseResponse.onInit(0L, "初始化成功");
                }
            }

            @Override
            public void initError(String s, String s2) {
                // The SDK's code and message reach only the log; the game gets -1 with a fixed
                // text.
                K3Logger.d(K3LogMode.INIT, getChannelName() + " init -> initError. code=" + s + " msg=" + s2);
                if (fuseResponse != null) {
                    fuseResponse.onInit(-1L, "初始化失败");
                }
            }
        });

        //添加登陆监听
        QingSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, getChannelName() + " loginSuccess");
                // The success payload goes to handleLoginResult, which builds the
                // ChannelLoginResult and reports it.
                handleLoginResult(logincallBack);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, getChannelName() + " loginError");
                // The error object is not inspected, so any channel login error becomes -1 with a
                // fixed message and no result.
                if (fuseResponse != null) {
                    fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                }
            }
        });

        //初始化登出监听器
        QingSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int i, String s, String s1) {
                // Every logout success, whatever its type, code or message, is reported as a 0
                // logout.
                K3Logger.d(getChannelName() + " logoutSuccess. type=" + i + " code=" + s + " msg=" + s1);
                if (fuseResponse != null) {
                    fuseResponse.onLogout(0L, "账号注销");
                }
            }

            @Override
            public void logoutError(int i, String s, String s1) {
                // A logout error is only logged, and no onLogout call is made for it.
                K3Logger.d(getChannelName() + " logoutError. type=" + i + " code=" + s + " msg=" + s1);
            }
        });
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        // activity and loginInfo are not used. The login outcome arrives only through the
        // OnLoginListener added in init2.
        K3Logger.d(K3LogMode.LOGIN_REGISTER, getChannelName() + " login");
        // 调用登录接口
        QingSdkManager.getInstance().showLogin(true);
    }

    /**
     * Puts the SDK's mem_id and user_token into the JSON behind a ChannelLoginResult and reports
     * 0. If anything on that path throws, the stack trace and message are logged and -1 is
     * reported instead.
     */
    private void handleLoginResult(LogincallBack result) {
        try {
            JSONObject object = new JSONObject();
            object.put("mem_id", result.mem_id);
            object.put("user_token", result.user_token);
            if (fuseResponse != null) {
                ChannelLoginResult loginResult = new ChannelLoginResult(object);
                fuseResponse.onLogin(0, "渠道登录成功", loginResult, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.d(K3LogMode.LOGIN_REGISTER, getChannelName() + " login -> onSuccess. 渠道登录校验失败." + e.getMessage());
            if (fuseResponse != null) {
                fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
            }
        }
    }

    @Override
    public void reLogin(Activity activity) {
        K3Logger.d(K3LogMode.NONE, getChannelName() + " reLogin");
        // The account switch is left entirely to the SDK, and activity is not used.
        QingSdkManager.getInstance().switchAccount();
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, JSONObject jsonObject) {
        // Builds the SDK's CustomPayParam from the charge info and opens the payment UI. The
        // outcome returns through the anonymous OnPaymentListener below, not as a return value.
        K3Logger.d(K3LogMode.PAY, getChannelName() + " charge");

        // 调用充值接口
        CustomPayParam customPayParam = new CustomPayParam();
        customPayParam.setCp_order_id(kkkGameChargeInfo.getOrderId());

        float amount = 0.1f;
        try {
            // The game amount is divided by 100 to give the price, so 600 becomes 6.0 and 99
            // becomes about 0.99.
            amount = kkkGameChargeInfo.getAmount() / 100.0f;
        } catch (Exception e) {
        }
        customPayParam.setProduct_price(amount);
        // TextUtils.isEmpty is true for null and for a zero-length id, and either case falls back
        // to getProductIdCp.
        if (!TextUtils.isEmpty(kkkGameChargeInfo.getProductId())) {
            customPayParam.setProduct_id(kkkGameChargeInfo.getProductId());
        } else {
            customPayParam.setProduct_id(kkkGameChargeInfo.getProductIdCp());
        }
        customPayParam.setProduct_name(kkkGameChargeInfo.getProductName());
        customPayParam.setProduct_desc(kkkGameChargeInfo.getDes());
        customPayParam.setCurrency("CNY");
        customPayParam.setExt(kkkGameChargeInfo.getCallBackInfo());
        // The role cached by the last submitRoleData is attached only when one exists. Its event
        // is set to 5 on that shared object, so the cached RoleInfo keeps event 5 until the next
        // role submission replaces it.
        if (roleInfo != null) {
            roleInfo.setEvent(5);
            customPayParam.setRole(roleInfo);
        }

        QingSdkManager.getInstance().showPay(customPayParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                K3Logger.d(K3LogMode.PAY, getChannelName() + " showPay -> paymentSuccess");
                // Success sends 0 with null data, and the PaymentCallbackInfo is ignored.
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(0L, null);
                }
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                // The error code and message are only logged; the game receives -2 with null data.
                K3Logger.d(K3LogMode.PAY, getChannelName() + " showPay -> paymentError. code=" + paymentErrorMsg.code + " msg=" + paymentErrorMsg.msg);
                if (fuseResponse != null) {
                    fuseResponse.onPayFinish(-2L, null);
                }
            }
        });
    }

    @Override
    public boolean showExitView2(Activity activity) {
        // This channel shows no exit view; hasExitView2 likewise returns false.
        return false;
    }

    @Override
    public boolean hasExitView2() {
        return false;
    }

    /**
     * The three role hooks differ only in the event number they pass to submitRoleData: 1 for role
     * login, 2 for creation and 3 for level-up.
     */
    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //角色登录
        submitRoleData(activity, kkkGameRoleData, 1);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //创建角色
        submitRoleData(activity, kkkGameRoleData, 2);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        //角色升级
        submitRoleData(activity, kkkGameRoleData, 3);
    }

    /**
     * 提交角色信息
     */
    private void submitRoleData(Activity activity, KKKGameRoleData kkkGameRoleData, int eventType) {
        // 调用传递角色数据接口
        roleInfo = new RoleInfo();
        // A fresh RoleInfo is stored in the field before it is filled and sent. As a result,
        // charge sees the most recently submitted role whatever setRole does with it.
        roleInfo.setServer_id(kkkGameRoleData.getServerId());
        roleInfo.setServer_name(kkkGameRoleData.getServerName());
        roleInfo.setRole_id(kkkGameRoleData.getRoleId());
        roleInfo.setRole_name(kkkGameRoleData.getRoleName());
        // Level and VIP arrive as strings. A null or non-numeric value such as "Lv12" throws, is
        // printed and leaves 0, while "12" parses to 12.
        int level = 0;
        try {
            level = Integer.parseInt(kkkGameRoleData.getRoleLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        roleInfo.setRole_level(level);
        int vip = 0;
        try {
            vip = Integer.parseInt(kkkGameRoleData.getVipLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        roleInfo.setRole_vip(vip);
        roleInfo.setEvent(eventType);

        // The object passed here is the same instance cached in roleInfo, so a later charge
        // mutates it.
        QingSdkManager.getInstance().setRole(roleInfo, new QingRoleSubmitCallback(this));
    }

    @Override
    public void onDestroy2(Activity activity) {
        // Hands SDK teardown to recycle when the activity is destroyed.
        QingSdkManager.getInstance().recycle();
    }
}
