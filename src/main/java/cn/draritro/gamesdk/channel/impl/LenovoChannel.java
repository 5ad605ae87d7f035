/*
 * Connects the LenovoGameApi SDK to the BaseChannel contract. init2 initializes the SDK with an
 * app id from meta-data and reports success at once, without waiting for a result. login2 runs
 * auto-login and packs the returned string into a ChannelLoginResult. charge builds a
 * GamePayRequest and maps pay status codes onto onPayFinish, and showExitView2 hands exit to the
 * SDK. The role events only record the current activity, and every result goes to the inherited
 * fuseResponse.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.util.Log;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.channel.BaseChannel;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LenovoChannel extends BaseChannel {

    @Override
    public String getChannelVersion() {
        return "3.2.3";
    }

    @Override
    public String getChannelName() {
        return "lenovo";
    }


    @Override
    public void init2(Activity activity, KKKGameInitInfo initInfo, IFuseResponse IFuseResponse) {
        K3Logger.d(K3LogMode.INIT, "lenovo init");
        super.init2(activity, initInfo, IFuseResponse);

        String lenovoAppId = MetaDataUtil.getLenovoAppId(activity);
        // doInit takes no callback here, so onInit with code 0 is reported right after the call,
        // whatever the SDK does with the id.
        LenovoGameApi.doInit(activity, lenovoAppId);
        if(fuseResponse != null)
            fuseResponse.onInit(0L, "初始化成功");
    }

    @Override
    public void login2(final Activity activity, LoginInfo loginInfo) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "lenovo login");
        this.activity = activity;
        LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
            @Override
            public void onFinished(boolean success, String username) {
                // Failure reports -1 with no result. Success sends the returned string as lpsust
                // and reads the app id again from meta-data as realm.
                if (success) {
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "lenovo onFinished " + success);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("lpsust", username);// LPSSOTOKEN
                        data.put("realm", MetaDataUtil.getLenovoAppId(activity));// GAMEID
                        if(fuseResponse != null)
                            fuseResponse.onLogin(0L, "渠道登录成功", new ChannelLoginResult(data), null);
                    } catch (JSONException e) {
                        // A JSONException leaves this success without any onLogin call.
                        e.printStackTrace();
                    }
                } else {
                    if(fuseResponse != null)
                        fuseResponse.onLogin(-1L, "渠道登录失败", null, null);

                }
            }
        });
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject params) {
        K3Logger.d(K3LogMode.PAY, "lenovo charge");
        this.activity = activity;

        // All addParam calls and doPay share one try, so an exception from any of them skips the
        // payment and shows a toast instead of calling onPayFinish.
        GamePayRequest gpr = new GamePayRequest();
        try {
            Log.i("K3Log", "chargeInfo.getProductId() = " + chargeInfo.getProductId());
            gpr.addParam("waresid", chargeInfo.getProductId()); //服务官网为游戏申请应用时，系统自动分配的商品ID
            gpr.addParam("exorderno", chargeInfo.getOrderId());
            // price is passed as getAmount returns it, without conversion.
            gpr.addParam("price", chargeInfo.getAmount());
            gpr.addParam("cpprivateinfo", "none"); //CP自定义私有信息
            LenovoGameApi.doPay(activity, (String) "", gpr, new IPayResult() {
                @Override
                public void onPayResult(int statusCode, String waresId, String extrasParams) {
                    // 1001 is the only success code. 1003 and every other code report -2, and 1003
                    // is also logged as a cancel.
                    switch (statusCode) {
                        case 1001:
                            if(fuseResponse != null)
                                fuseResponse.onPayFinish(0L, null);
                            break;
                        case 1003: //支付被取消
                            if(fuseResponse != null)
                                fuseResponse.onPayFinish(-2L, null);
                            K3Logger.d("return cancel");
                            break;
                        default:
                            K3Logger.d("支付失败");
                            if(fuseResponse != null)
                                fuseResponse.onPayFinish(-2L, null);
                            break;
                    }
                }
            });
        }catch (Exception e){
            K3Logger.d(K3LogMode.PAY, "lenovo charge. exception: "+e.getMessage());
            // The toast is posted to the main thread and uses the activity field set at the start
            // of this method.
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    K3ToastUtils.showLong(LenovoChannel.this.activity , "支付参数异常");
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void roleLogin2(Activity activity, KKKGameRoleData gameRoleData) {
        // The role events only keep the latest activity; nothing is sent to the SDK.
        this.activity = activity;
    }

    @Override
    public void roleCreate2(Activity activity, KKKGameRoleData gameRoleData) {
        this.activity = activity;
    }

    @Override
    public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
        this.activity = activity;
    }

    @Override
    public boolean hasExitView2(){
        return true;
    }

    @Override
    public boolean showExitView2(final Activity activity){
        this.activity = activity;
        // Only a successful quit reports onExit with code 0; on failure no callback is made.
        LenovoGameApi.doQuit(activity, new IAuthResult() {
            @Override
            public void onFinished(boolean success, String message) {
                if (success && fuseResponse != null) {
                    LenovoChannel.this.fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        // Returns true right after starting doQuit, before its result arrives.
        return true;
    }
}
