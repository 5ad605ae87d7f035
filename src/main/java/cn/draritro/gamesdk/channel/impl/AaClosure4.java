package cn.draritro.gamesdk.channel.impl;

import cn.draritro.component.tools.view.toast.K3ToastUtils;

import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;

class AaClosure4 implements AntiRegisterWindowCloseListener {
    final YsdkChannel val$channel;
    AaClosure4(YsdkChannel channel) {
        this.val$channel = channel;
    }

    @Override
    public void onWindowClose() {
        K3ToastUtils.showLong(YsdkChannel.getActivity(val$channel), "请重新登录游戏");
    }
}
