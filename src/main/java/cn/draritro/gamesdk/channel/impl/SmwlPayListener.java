/*
 * Receives pay results through SMPayListener and only logs each one: success, failure or cancel.
 * The result object is cast to String for the message, and no channel state or response is
 * touched.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.smwl.smsdk.abstrat.SMPayListener;

class SmwlPayListener extends SMPayListener {

	final SmwlChannel owner;

	SmwlPayListener(SmwlChannel callback) {
		owner = callback;
	}

	@Override
	public void onPaySuccess(Object result) {
		K3Logger.d("回调了成功：" + (String) result);
	}

	@Override
	public void onPayFailed(Object result) {
		K3Logger.d("回调了失败:" + (String) result);
	}

	@Override
	public void onPayCancell(Object result) {
		K3Logger.d("回调了取消：" + (String) result);
	}

}
