/*
 * Adapts the LdSdkManger game SDK to the BaseChannel contract. init2 reads four meta-data values,
 * asks the SDK for user consent, and only then initializes the SDK with those values. login2,
 * charge and the exit task turn SDK callback codes into calls on the inherited fuseResponse. The
 * four fields are filled in init2 and read later by the consent callback and by login2, which puts
 * gameId into the login payload, so init2 must run before them. Role events all go through
 * sendRole, which reports the role from a thread with its own looper.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LdmnqChannel extends BaseChannel {

    /**
     * These four channel values are copied from the meta-data array in init2 and stay null when
     * that array is null.
     */
    private String channel;
    private String sunChannel;
    private String gameId;
    private String appSecret;

    @Override
    public String getChannelVersion() {
        return "2.4.7";
    }

    @Override
    public String getChannelName() {
        return "ldmnq";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, final IFuseResponse IFuseResponse) {
        K3Logger.d("ldmnq init");
        // The base setup runs first; the callbacks below read the inherited fuseResponse field,
        // not the IFuseResponse parameter.
        super.init2(activity, initInfo, IFuseResponse);
        // The array is read in the fixed order channel, sunChannel, gameId, appSecret, so it needs
        // at least four entries; a shorter array throws ArrayIndexOutOfBoundsException at the
        // indexing below.
        String[] leiDianParams = MetaDataUtil.getLeiDianParams(activity);
        if(leiDianParams != null) {
            channel = leiDianParams[0];
            sunChannel = leiDianParams[1];
            gameId = leiDianParams[2];
            appSecret = leiDianParams[3];
        } else {
            // On a null array, code -1 is reported to the listener, and the method then still goes
            // on to the consent check below.
            K3Logger.d("ldmnq init -> params is null");
            if(fuseResponse != null)
                fuseResponse.onInit(-1L, "初始化失败，参数为空");
        }

        // Initialization waits on the consent result: true builds an LdInfo from the four fields
        // and calls init, while false reports onExit with code 0 instead of any init result.
        LdSdkManger.getInstance().checkUserEmpower(activity, null, new UserEmpowerCallback() {
            @Override
            public void callback(boolean b) {
                if(b) {
                    LdInfo mLdInfo = new LdInfo();
                    mLdInfo.channel = channel;
                    mLdInfo.sunChannel = sunChannel;
                    mLdInfo.gameId = gameId;
                    mLdInfo.appSecret = appSecret;
                    K3Logger.d("ldmnq init -> GAME_ID: "+mLdInfo.gameId+" CHANNEL: "+mLdInfo.channel+" SUN_CHANNEL: "+mLdInfo.sunChannel);

                    // The init outcome goes to LdInitCallback, which is given this channel; this
                    // success path makes no onInit call itself.
                    LdSdkManger.getInstance().init(activity, mLdInfo, new LdInitCallback(LdmnqChannel.this));
                } else {
                    K3Logger.d("ldmnq checkUserEmpower -> 退出游戏");
                    if(fuseResponse != null)
                        fuseResponse.onExit(0L, "退出游戏");
                }
            }
        });
    }

    @Override
    public void login2(Activity activity, LoginInfo loginInfo) {
        K3Logger.d("ldmnq login");
        this.activity = activity;
        LdSdkManger.getInstance().showLoginView(activity, new LoginCallBack() {

            @Override
            public void callback(int status, String uid, String timestamp, String sign, String decs) {
                // int :@status 登录状态：0是成功，1是失败，2是切换账号，3是退出账号
                K3Logger.d("ldmnq login -> 登陆返回 code:"+status + " uid: "+uid + " timestamp: "+timestamp +" sign: "+sign +" desc: "+decs);
                // Status 0 builds the login payload, 1 reports failure with -1, and 2 and 3 both
                // report onLogout with code 0; any other status produces no callback at all.
                switch (status) {
                    case 0://登陆成功
                        // The SDK's sign is sent as user_token, gameId is the value read in init2
                        // (null if init2 found no params), and platform_api_version is fixed at 2.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("useruid", uid);
                            data.put("gameid", gameId);
                            data.put("user_token", sign);
                            data.put("timestamp", timestamp);
                            data.put("platform_api_version", 2);

                            ChannelLoginResult channelLoginResult = new ChannelLoginResult(data);
                            channelLoginResult.userId = uid;
                            if(fuseResponse != null)
                                fuseResponse.onLogin(0L, "渠道登录成功", channelLoginResult, null);

                        } catch (JSONException e) {
                            // If a put throws, only the stack trace is printed and no onLogin call
                            // is made for this successful login.
                            e.printStackTrace();
                        }
                        break;
                    case 1:// 登陆失败
                        if(fuseResponse != null)
                            fuseResponse.onLogin(-1L, "渠道登录失败", null, null);
                        break;
                    case 2:// 切换账号
                        if(fuseResponse != null)
                            fuseResponse.onLogout(0L, "浮标切换账号");
                        break;
                    case 3:// 注销账号
                        if(fuseResponse != null)
                            fuseResponse.onLogout(0L, "注销账号");
                        break;
                }
            }
        });
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject params) {
        this.activity = activity;
        // The charge info is copied onto the SDK pay object field by field; amount becomes text
        // through String.valueOf, so a value 6 is sent as "6".
        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = chargeInfo.getOrderId();// 游戏服务器订单号
        payInfo.amount = String.valueOf(chargeInfo.getAmount());// 支付总金额
        payInfo.productId = chargeInfo.getProductIdCp();// 游戏服务器对应的商品ID
        // TextUtils.isEmpty treats null and "" alike, so des "" with name "Gems" gives productDesc
        // "Gems".
        if(!TextUtils.isEmpty(chargeInfo.getDes())) {
            payInfo.productDesc = chargeInfo.getDes();// 商品描述
        }else {
            payInfo.productDesc = chargeInfo.getProductName();// 无描述时使用商品名称
        }
        payInfo.productName = chargeInfo.getProductName();// 商品的名称
        payInfo.roleId = chargeInfo.getRoleId();// 角色ID
        payInfo.roleName = chargeInfo.getRoleName();// 角色名称
        payInfo.serverId = chargeInfo.getServerId();// 游戏服务器id
        payInfo.serverName = chargeInfo.getServerName();// 游戏服务器名称

        K3Logger.d("ldmnq charge -> orderId:"+chargeInfo.getOrderId()
                +",amount:"+chargeInfo.getAmount()
                +",productId:"+chargeInfo.getProductIdCp()
                +",productDesc:"+payInfo.productDesc
                +",productName:"+chargeInfo.getProductName()
                +",roleId:"+chargeInfo.getRoleId()
                +",roleName:"+chargeInfo.getRoleName()
                +",serverId:"+chargeInfo.getServerId()
                +",serverName:"+chargeInfo.getServerName());

        LdSdkManger.getInstance().showChargeView(activity, payInfo, new PayCallback() {
            @Override
            public void callback(int i, String uid, String sign, String timestamp, String decs) {
                //int @i 支付状态0是成功，其它是失败
                K3Logger.d("ldmnq charge -> code:"+i + " uid: "+uid + " timestamp "+timestamp +" decs "+decs);
                // Only status 0 counts as paid and reports code 0; every other status reports -2,
                // and both cases pass a null message.
                if (i == 0) {// 支付成功
                    if(fuseResponse != null)
                        fuseResponse.onPayFinish(0L, null);
                } else {// 支付失败
                    if(fuseResponse != null)
                        fuseResponse.onPayFinish(-2L, null);
                }
            }
        });
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        // Login, creation and level-up all call sendRole with the full role data, so each of the
        // three events sends the same kind of report.
        sendRole(activity, roleData);
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        sendRole(activity, roleData);
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        this.activity = activity;
        sendRole(activity, roleData);
    }


    private void sendRole(final Activity activity, final KKKGameRoleData roleData) {
        K3Logger.d("ldmnq sendRole");
        // Each call starts a new thread. Looper.prepare gives that thread its own message queue
        // before enterGame, and Looper.loop at the end blocks while serving that queue until the
        // looper is quit, so each role event leaves a thread alive until then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                LdGameInfo mLdGameInfo = new LdGameInfo();
                // uid comes from the inherited getUserId, not from roleData.
                mLdGameInfo.uid = getUserId();// 渠道用户的GUID唯一标识
                mLdGameInfo.serverId = roleData.getServerId();// 所在游戏区服务器的ID(数字)
                mLdGameInfo.serverName = roleData.getServerName();// 所在游戏区服务器的名称
                mLdGameInfo.roleId = roleData.getRoleId();// 角色ID
                mLdGameInfo.roleName = roleData.getRoleName();// 渠道用户的在游戏角色的用户名、昵称
                mLdGameInfo.roleType = roleData.getProfession();// 玩家的职业
                mLdGameInfo.level = roleData.getRoleLevel();// 玩家的游戏角色等级(数字)
                // vipLevel defaults to 0 and keeps it when the string is null or not an integer:
                // parseInt throws, the trace is printed and the default stays, so "12" gives 12
                // and "V3" gives 0.
                int vipLevel = 0;
                try {
                    vipLevel = Integer.parseInt(roleData.getVipLevel());// 游戏角色VIP等级(数字)
                }catch (Exception e) {
                    e.printStackTrace();
                }
                mLdGameInfo.vipLevel = vipLevel;
                mLdGameInfo.powerNum = 0;// 玩家的游戏角色的战力
                // Power follows the same rule as vipLevel: an unparsable or null string leaves the
                // 0 set just above.
                try {
                    mLdGameInfo.powerNum = Integer.parseInt(roleData.getPower());// 玩家的游戏角色的战力
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // money is always sent as an empty string.
                mLdGameInfo.money = "";// 玩家的金钱数量
                mLdGameInfo.partyName = roleData.getPartyName();// 玩家的在游戏中的帮派名称
                // The result of the role report goes to LdEnterGameCallback, which holds this
                // channel.
                LdSdkManger.getInstance().enterGame(activity, mLdGameInfo, new LdEnterGameCallback(LdmnqChannel.this));
                Looper.loop();
            }
        }).start();
    }

    @Override
    public boolean hasExitView2() {
        // Always true; it is paired with showExitView2, which shows the SDK's exit flow.
        return true;
    }

    @Override
    public boolean showExitView2(final Activity activity) {
        K3Logger.d("ldmnq showExitView");
        // The exit UI is posted to the main thread through LdExitTask, and true is returned at
        // once, before the user answers.
        K3MainThreadExecutor.execute(new LdExitTask(this, activity));
        return true;
    }

    @Override
    public void onResume2(Activity activity) {
        this.activity = activity;
        // The float view is shown on resume and hidden on pause, so it follows the activity's
        // visibility.
        LdSdkManger.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause2(Activity activity) {
        this.activity = activity;
        LdSdkManger.getInstance().hideFlowView(activity);
    }

    @Override
    public void onDestroy2(Activity activity) {
        this.activity = activity;
        // The SDK is released when the activity is destroyed; the SDK is not used again after this
        // call.
        LdSdkManger.getInstance().DoRelease(activity);
    }
}
