package cn.draritro.gamesdk.channel.impl;

import com.ylwl.supersdk.callback.YLPayCallBack;

class YlPayCallback implements YLPayCallBack {
    final YlChannel channel;

    YlPayCallback(YlChannel channel) {
        this.channel = channel;
    }


    public void onPaySuccess() {
        // 支付成功回调
        System.out.println("支付成功");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onPayFinish(0L, null);
        }
    }

    public void onPayFailed() {
        // 支付失败回调
        System.out.println("支付失败");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onPayFinish(-2, "支付失败");
        }
    }

    public void onPayCancel() {
        // 取消支付回调
        System.out.println("退出支付");
        if (channel.fuseResponse != null) {
            channel.fuseResponse.onPayFinish(-2, "退出支付");
        }
    }

    public void onPayChecking() {
        // 支付检查中状态
        System.out.println("支付检查中");
    }
}
