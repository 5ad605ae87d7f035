/*
 * Passes the pay result to fuseResponse along with its message: code 0 stays 0, and any other code
 * becomes -2.
 */
package cn.draritro.gamesdk.channel.impl;

import cn.draritro.gamesdk.base.inter.IResponse;

class JoloPayResponse implements IResponse {
    final HuaweiSdk channel;

    JoloPayResponse(HuaweiSdk channel) {
        this.channel = channel;
    }

    @Override
    public void onResponse(int code, String msg, Object data) {
        // The data must be a String or null for the cast to succeed.
        handlePayResult(code, msg, (String) data);
    }

    public void handlePayResult(int code, String msg, String data) {
        if (code == 0) {
            //pay success
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onPayFinish(0, msg);
            }
        } else {
            if (channel.fuseResponse != null) {
                channel.fuseResponse.onPayFinish(-2, msg);
            }
        }
    }
}
