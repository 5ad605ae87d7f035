/*
 * Click handler that dismisses the dialog from DuokuChannel.getExitDialog for the owner's channel,
 * when present, then reports onExit 0 through that channel's fuseResponse.
 */
package cn.draritro.gamesdk.channel.impl;

import android.view.View;

class JClosure6x1 implements View.OnClickListener {

    /**
     * 所属类
     */
    final JClosure6 owner;

    JClosure6x1(JClosure6 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (DuokuChannel.getExitDialog(owner.channel) != null) {
            DuokuChannel.getExitDialog(owner.channel).dismiss();
        }

        // exit -> 0
        if (owner.channel.fuseResponse != null) {
            owner.channel.fuseResponse
                    .onExit(0L, "游戏退出");
        }
    }
}
