package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;

class YsdkAntiRegisterCloseListener implements AntiRegisterWindowCloseListener {
    final YsdkChannel channel;
    YsdkAntiRegisterCloseListener(YsdkChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onWindowClose() {
        K3ToastUtils.showLong(YsdkChannel.getActivity(channel), "请重新登录游戏");
    }
}
