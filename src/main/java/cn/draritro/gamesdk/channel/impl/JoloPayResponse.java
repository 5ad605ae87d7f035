package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.inter.IResponse;

class JoloPayResponse implements IResponse {
    final JoloChannel channel;

    JoloPayResponse(JoloChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onResponse(int code, String msg, Object data) {
        handlePayResult(code, msg, (String) data);
    }

    public void handlePayResult(int code, String msg, String data) {
        if (code == 0) {
            //pay success
            if (channel.payCallback != null) {
                channel.payCallback.onPayFinish(0, msg);
            }
        } else {
            if (channel.payCallback != null) {
                channel.payCallback.onPayFinish(-2, msg);
            }
        }
    }
}
