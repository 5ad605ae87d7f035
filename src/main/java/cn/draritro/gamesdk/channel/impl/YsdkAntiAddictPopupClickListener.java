package cn.draritro.gamesdk.channel.impl;

import android.view.View;
import android.widget.PopupWindow;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

class YsdkAntiAddictPopupClickListener implements View.OnClickListener {
    final YsdkChannel channel;
    final int modal;
    final PopupWindow window;
    YsdkAntiAddictPopupClickListener(YsdkChannel channel, int modal, PopupWindow window){
        this.channel = channel;
        this.modal = modal;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (modal == 1) {
            channel.logout(true);
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "防沉迷回调处理，强制用户下线，切换账号");
        }
        window.dismiss();
        channel.antiAddictDialogShowing = false;
    }
}
