package cn.draritro.gamesdk.channel.impl;

import android.view.View;

/**关闭弹窗并重置显示状态
 * */
class AaClosure11 implements View.OnClickListener {
    final TapTapChannel val$channel;
    AaClosure11(TapTapChannel channel) {
        this.val$channel = channel;
    }

    @Override
    public void onClick(View v) {
        if (TapTapChannel.getDialog(val$channel) != null) {
            TapTapChannel.getDialog(val$channel).dismiss();
        }
        TapTapChannel.setDialogShowing(val$channel, false);
    }
}
