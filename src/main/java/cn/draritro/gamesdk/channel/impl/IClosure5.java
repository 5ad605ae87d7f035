package cn.draritro.gamesdk.channel.impl;

import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;

class IClosure5 implements Runnable {
    final ChmwChannel channel;
    final String message;

    IClosure5(ChmwChannel chmwChannel, String str) {
        this.channel = chmwChannel;
        this.message = str;
    }

    @Override
    public void run() {
        if (this.channel.tipsDialog != null) {
            return;
        }
        this.channel.tipsDialog = new K3TipsDialog(this.channel.activity);
        this.channel.tipsDialog.setCancelable(false);
        this.channel.tipsDialog.setCanceledOnTouchOutside(false);
        this.channel.tipsDialog.setTitle("初始化失败提示");
        this.channel.tipsDialog.setContent(this.message);
        this.channel.tipsDialog.setButtonText("退出游戏");
        this.channel.tipsDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IClosure5.this.channel.tipsDialog != null) {
                    IClosure5.this.channel.tipsDialog.dismiss();
                    IClosure5.this.channel.tipsDialog = null;
                }
                if (IClosure5.this.channel.fuseResponse != null) {
                    IClosure5.this.channel.fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        this.channel.tipsDialog.show();
    }
}
