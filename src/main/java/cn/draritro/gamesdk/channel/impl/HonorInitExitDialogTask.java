package cn.draritro.gamesdk.channel.impl;

import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;

class HonorInitExitDialogTask implements Runnable {
    final HonorChannel channel;
    final String message;

    HonorInitExitDialogTask(HonorChannel channel, String str) {
        this.channel = channel;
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
                if (HonorInitExitDialogTask.this.channel.exitDialog != null) {
                    HonorInitExitDialogTask.this.channel.exitDialog.dismiss();
                    HonorInitExitDialogTask.this.channel.exitDialog = null;
                }
                if (HonorInitExitDialogTask.this.channel.fuseResponse != null) {
                    HonorInitExitDialogTask.this.channel.fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        this.channel.exitDialog.show();
    }
}
