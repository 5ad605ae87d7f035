/*
 * Exit-dialog listener bound to a LdmnqChannel that forwards the result to that channel's
 * fuseResponse: code 1 reports onExit(0), code 2 reports onExit(-1), and any other code is
 * ignored.
 */
package cn.draritro.gamesdk.channel.impl;

import com.meizu.gamesdk.model.callback.MzExitListener;

class SClosure6 implements MzExitListener {
    final LdmnqChannel channel;

    SClosure6(LdmnqChannel channel) {
        this.channel = channel;
    }

    public void callback(int code, String msg) {
        switch (code) {
            case 1:
                if(channel.fuseResponse != null) {
                    channel.fuseResponse.onExit(0L, "游戏退出");
                }
                break;
            case 2: //继续游戏
                if(channel.fuseResponse != null) {
                    channel.fuseResponse.onExit(-1L, "继续游戏");
                }
                break;
            default:
                break;
        }
    }
}
