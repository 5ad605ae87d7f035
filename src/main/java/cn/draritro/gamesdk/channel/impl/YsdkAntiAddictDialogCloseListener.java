package cn.draritro.gamesdk.channel.impl;

import android.view.View;

/**关闭弹窗并重置显示状态
 * */
class YsdkAntiAddictDialogCloseListener implements View.OnClickListener {
    final YsdkChannel channel;
    YsdkAntiAddictDialogCloseListener(YsdkChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        if (channel.antiAddictDialog != null) {
            channel.antiAddictDialog.dismiss();
        }
        channel.antiAddictDialogShowing = false;
    }
}
