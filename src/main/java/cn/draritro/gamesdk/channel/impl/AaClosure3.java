package cn.draritro.gamesdk.channel.impl;

import android.view.View;
import android.widget.PopupWindow;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

class AaClosure3 implements View.OnClickListener {
    final YsdkChannel val$channel;
    final int val$chargeType;
    final PopupWindow val$window;
    AaClosure3(YsdkChannel channel, int chargeType,  PopupWindow window){
        this.val$channel = channel;
        this.val$chargeType = chargeType;
        this.val$window = window;
    }

    @Override
    public void onClick(View v) {
        if (val$chargeType == 1) {
            val$channel.logout(true);
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "防沉迷回调处理，强制用户下线，切换账号");
        }
        val$window.dismiss();
        val$channel.antiAddictDialogShowing = false;
    }
}
