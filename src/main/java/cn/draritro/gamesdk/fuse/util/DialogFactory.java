package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.view.dialog.K3CircleProgressLoadingDialog;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;

/**
 * 融合通用弹窗
 */
public class DialogFactory {

    /**
     * 退出游戏确认框，确认由 exitListener 处理，取消关闭弹窗
     */
    public static K3TipsConfirmDialog createExitDialog(Activity activity, View.OnClickListener exitListener) {
        final K3TipsConfirmDialog dialog = new K3TipsConfirmDialog(activity);
        dialog.setTitle("退出游戏");
        dialog.setContent("确定要退出游戏吗？");
        dialog.setPositiveButton("退出游戏", exitListener);
        dialog.setNegativeButton("继续游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 创建并显示加载框
     */
    public static Dialog createLoadingDialog(Activity activity, String message) {
        K3CircleProgressLoadingDialog.Builder builder = new K3CircleProgressLoadingDialog.Builder(activity);
        builder.setMessage(message, 15, new int[]{255, 255, 255, 255});
        builder.hasMessage(!TextUtils.isEmpty(message));
        Dialog dialog = builder.build();
        dialog.show();
        return dialog;
    }
}
