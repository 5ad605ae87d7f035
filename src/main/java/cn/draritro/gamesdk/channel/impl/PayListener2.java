package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.log.K3Logger;

import com.smwl.smsdk.abstrat.SMPayListener;

class PayListener2 extends SMPayListener {

	final SmwlChannel owner;

	PayListener2(SmwlChannel callback) {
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
