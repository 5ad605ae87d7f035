/*
 * Receives payment results from the SM platform SDK and logs each outcome (success, failure or
 * cancellation) with its payload cast to String.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.smwl.smsdk.abstrat.SMPayListener;

class AbClosure3x1 extends SMPayListener {
    final YlPayCallback payCallback;

    AbClosure3x1(YlPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void onPaySuccess(Object o) {
        K3Logger.d("回调了成功：" + (String) o);
        // 充值成功的回调
    }

    public void onPayFailed(Object o) {
        K3Logger.d("回调了失败:" + (String) o);
        // 充值失败的回调
    }

    public void onPayCancell(Object o) {
        K3Logger.d("回调了取消：" + (String) o);
        // 取消支付充值的回调
    }
}
