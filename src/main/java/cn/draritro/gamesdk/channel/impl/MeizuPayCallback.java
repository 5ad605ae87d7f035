/*
 * Turns Meizu pay results into onPayFinish calls. Code 0 reports success (0); its purchase bundle
 * is only parsed for the log. Code 2 is a cancel and reports -2 with a cancel message. Every other
 * code also reports -2, but with no message, and logs the Meizu code and message.
 */
package cn.draritro.gamesdk.channel.impl;

import android.os.Bundle;

import cn.draritro.component.tools.log.K3Logger;

import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzBuyInfo;

class MeizuPayCallback implements MzPayListener {

    final MeizuChannel channel;

    MeizuPayCallback(MeizuChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onPayResult(int code, Bundle info, String msg) {
        switch (code) {
            case 0: {
                MzBuyInfo mzBuyInfo = MzBuyInfo.fromBundle(info);
                K3Logger.d("支付成功 : " + mzBuyInfo);
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(0, null);
                }
                break;
            }
            case 2: {
                //用户取消支付
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(-2, "取消支付");
                }
                break;
            }
            default: {
                if (channel.fuseResponse != null) {
                    channel.fuseResponse.onPayFinish(-2, null);
                }
                K3Logger.d("支付失败 : " + msg + " , code = " + code);
                break;
            }
        }
    }

}
