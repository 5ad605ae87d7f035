/*
 * Extends ThreeKChannel with a channel that initialises VGameCore after the base init. Each charge
 * goes either to H5PayHelper or to VGamePay's no-account payment. The route is chosen per order
 * from the server JSON: a channel object whose charge_type is 1 selects H5PayHelper, using its
 * pay_channel_id. Init and pay results from these SDKs are only logged, so this class reports
 * neither success nor failure back through fuseResponse.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.channel.util.H5PayHelper;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.v.pay.VGamePay;

import org.json.JSONObject;

public class MomoyuChannel extends ThreeKChannel {
    /**
     * 获取SDK版本号
     */
    @Override
    public String getChannelVersion() {
        return "1432";
    }

    /**
     * 渠道名
     */
    @Override
    public String getChannelName() {
        return "momoyu";
    }

    @Override
    public void init2(Activity activity, KKKGameInitInfo aKKKGameInitInfo, IFuseResponse fuseResponse) {
        super.init2(activity, aKKKGameInitInfo, fuseResponse);

        // Both callbacks only log, so a failed VGameCore init is not reported to the caller from
        // here.
        VGameCore.init(activity, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceID, String installID, String ssID,
                    String uuID) {
                K3Logger.d("sdk init success, deviceID = " + deviceID + " installID = "
                        + installID + " ssID = " + ssID + " uuID = " + uuID);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                K3Logger.d("sdk init failed code = " + code + " msg: " + msg);
            }
        });
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, JSONObject json) {
        boolean useK3Pay = false;
        int h5Channel = 0;
        // A missing key or wrong type throws and is caught, leaving useK3Pay false, so the order
        // falls back to VGamePay. For example, {"channel":{"charge_type":1,"pay_channel_id":5}}
        // launches H5PayHelper with 5, while charge_type 2 or no channel key uses VGamePay.
        try {
            if (K3JSONObjectCategoryKt.hasJsonKey(json, "channel")
                    && json.getJSONObject("channel").getInt("charge_type") == 1) {
                useK3Pay = true;
                h5Channel =  json.getJSONObject("channel").getInt("pay_channel_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (useK3Pay) {
            K3Logger.d(K3LogMode.PAY, "momoyu useK3Pay");
            H5PayHelper.launchPay(activity, chargeInfo, h5Channel);
            return;
        }
        // The user id comes from the shared CommonBackLoginInfo singleton, not from this channel.
        // The current time and 1000 are passed as they stand, and the result callback only logs.
        VGamePay.getPayNoAccountService().tryPayNoAccount(
                CommonBackLoginInfo.getInstance().userId,
                chargeInfo.getOrderId(),
                chargeInfo.getProductName(),
                chargeInfo.getAmount(),
                chargeInfo.getChannelNotifyUrl(),
                chargeInfo.getProductIdCp(),
                chargeInfo.getDes(),
                System.currentTimeMillis(),
                1000,
                chargeInfo.getCallBackInfo(),
                new LGPayCallback() {
                    @Override
                    public void onPayResult(int code, String msg) {
                        K3Logger.d("pay result code=" + code + " || msg =" + msg);
                    }
                });
    }
}
