/*
 * Copies a KKKGameChargeInfo and the channel's logged-in userId into an OkPayEntity, then starts
 * an OkCommonSdk payment on the activity captured at construction. The outcome reaches the
 * channel's fuseResponse through onPayFinish: 0 for success and -2 for failure, both with a null
 * message.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import com.okcn.common.OkCommonSdk;
import com.okcn.sdk.callback.OkCallBackEcho;
import com.okcn.sdk.entity.OkPayEntity;

class KeyirhPayTask implements Runnable {
    final KeyirhChannel channel;
    final KKKGameChargeInfo info;
    final Activity activity;

    KeyirhPayTask(KeyirhChannel channel, KKKGameChargeInfo chargeInfo, Activity activity) {
        this.channel = channel;
        info = chargeInfo;
        this.activity = activity;
    }

    @Override
    public void run() {
        OkPayEntity payEntity = new OkPayEntity();
        payEntity.setProductId(this.info.getProductId());
        // userId is set by KeyirhLoginTask on a successful login, so it is null if the pay task
        // runs before any login.
        payEntity.setUid(this.channel.userId);
        payEntity.setRoleId(this.info.getRoleId());
        payEntity.setRoleName(this.info.getRoleName());
        payEntity.setVipLevel(this.info.getVipLevel());
        // The game's callback info travels as extra data and its order id as gamecno, linking the
        // channel payment back to the game order.
        payEntity.setExtraData(this.info.getCallBackInfo());
        payEntity.setServerId(this.info.getServerId());
        payEntity.setServerName(this.info.getServerName());
        payEntity.setRoleLevel(this.info.getRoleLevel());
        // getLastMoney is used for both balance and currency.
        payEntity.setBalance(this.info.getLastMoney());
        payEntity.setCurrency(this.info.getLastMoney());
        payEntity.setGamecno(this.info.getOrderId());
        payEntity.setChannel("1");
        K3Logger.d("keyirh charge. " + payEntity);
        OkCommonSdk.getInstance().pay(this.activity, payEntity, new OkCallBackEcho<Void>() {
            public void onFail() {
                K3Logger.d("keyirh charge -> onFail");

                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(-2L, null);
                }
            }

            public void onSuccess(Void v) {
                K3Logger.d("keyirh charge -> onSuccess");

                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(0L, null);
                }
            }
        });
    }
}
