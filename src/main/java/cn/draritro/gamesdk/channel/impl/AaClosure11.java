package cn.draritro.gamesdk.channel.impl;

import android.view.View;

/**关闭弹窗并重置显示状态
 * */
class AaClosure11 implements View.OnClickListener {
    final YsdkChannel val$channel;
    AaClosure11(YsdkChannel channel) {
        this.val$channel = channel;
    }

    @Override
    public void onClick(View v) {
        if (val$channel.antiAddictDialog != null) {
            val$channel.antiAddictDialog.dismiss();
        }
        val$channel.antiAddictDialogShowing = false;
    }
}
