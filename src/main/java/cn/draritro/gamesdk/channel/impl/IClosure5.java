package cn.draritro.gamesdk.channel.impl;

import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;

class IClosure5 implements Runnable {
    final HonorChannel channel;
    final String message;

    IClosure5(HonorChannel chmwChannel, String str) {
        this.channel = chmwChannel;
        this.message = str;
    }

    @Override
    public void run() {
        if (this.channel.exitDialog != null) {
            return;
        }
        this.channel.exitDialog = new K3TipsDialog(HonorChannel.activityOf(this.channel));
        this.channel.exitDialog.setCancelable(false);
        this.channel.exitDialog.setCanceledOnTouchOutside(false);
        this.channel.exitDialog.setTitle("初始化失败提示");
        this.channel.exitDialog.setContent(this.message);
        this.channel.exitDialog.setButtonText("退出游戏");
        this.channel.exitDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IClosure5.this.channel.exitDialog != null) {
                    IClosure5.this.channel.exitDialog.dismiss();
                    IClosure5.this.channel.exitDialog = null;
                }
                if (IClosure5.this.channel.fuseResponse != null) {
                    IClosure5.this.channel.fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        this.channel.exitDialog.show();
    }
}
