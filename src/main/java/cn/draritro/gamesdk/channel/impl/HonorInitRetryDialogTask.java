package cn.draritro.gamesdk.channel.impl;

import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;

class HonorInitRetryDialogTask implements Runnable {
    final HonorChannel channel;
    final String message;

    HonorInitRetryDialogTask(HonorChannel channel, String str) {
        this.channel = channel;
        this.message = str;
    }

    @Override
    public void run() {
        if (this.channel.retryDialog != null) {
            return;
        }
        this.channel.retryDialog = K3TipsConfirmDialog.create(HonorChannel.activityOf(this.channel), "初始化失败提示", this.message, "重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HonorInitRetryDialogTask.this.channel.retryDialog != null) {
                    HonorInitRetryDialogTask.this.channel.retryDialog.dismiss();
                    HonorInitRetryDialogTask.this.channel.retryDialog = null;
                }
                HonorInitRetryDialogTask.this.channel.channelLogin();
            }
        }, "退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HonorInitRetryDialogTask.this.channel.fuseResponse != null) {
                    HonorInitRetryDialogTask.this.channel.fuseResponse.onExit(0L, "游戏退出");
                }
            }
        });
        this.channel.retryDialog.show();
    }
}
