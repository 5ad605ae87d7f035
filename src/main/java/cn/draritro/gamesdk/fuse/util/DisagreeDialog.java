/*
 * Builds a non-cancelable, untitled confirmation dialog from the layout named
 * kkk_fuse_yinsi_disagree_dialog, resolving every resource by name at runtime, and lets the caller
 * attach handlers to its two buttons. The constructor does all view setup, so setYesListener and
 * setNoListener work right after construction. The close icon only dismisses the dialog and runs
 * no caller code.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

public class DisagreeDialog extends Dialog {
    private Button yesButton, noButton;

    public DisagreeDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Looks up a resource id by its name and type through K3ResUtils; every layout, view and
     * drawable in this dialog is found this way.
     */
    public int getResId(Context context, String idString, String resType) {
        return K3ResUtils.getViewId(context, idString, resType);
    }

    private void init(Context context) {
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The title feature is requested before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Back press and outside touches are both blocked, so the dialog closes only through a
        // button handler or the close icon.
        setCancelable(false);
        setContentView(getResId(context, "kkk_fuse_yinsi_disagree_dialog", "layout"));

        // In portrait the context is cast to Activity to read the display, so a non-Activity
        // context fails here; in landscape the window keeps the width from the layout.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window dialogWindow = getWindow();
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The division happens before the multiply, so it truncates: a 1080-pixel-wide screen
            // gives 1080/8 = 135, times 7 = 945.
            p.width = (d.getWidth() / 8) * 7; // 宽度为屏幕的7/8
            dialogWindow.setAttributes(p);
        }

        ImageView iv_close = (ImageView) findViewById(getResId(context, "kkk_fuse_iv_header_close", "id"));

        yesButton = (Button) findViewById(getResId(context, "kkk_fuse_btn_yes", "id"));
        noButton = (Button) findViewById(getResId(context, "kkk_fuse_btn_no", "id"));

        LinearLayout ll_container = (LinearLayout) findViewById(getResId(context, "kkk_fuse_yinsi_disagree_container", "id"));
        TextView tv_tips = (TextView) findViewById(getResId(context, "kkk_fuse_yinsi_disagree_tips", "id"));

        // With the MaJia flag set, the card gets the white bottom drawable and the tips text turns
        // black so it stays readable; otherwise the container is transparent and the text keeps
        // its layout color.
        if (MetaDataUtil.getMaJiaFlag(context)) {
            ll_container.setBackgroundDrawable(context.getResources().getDrawable(
                    getResId(context, "kkk_fuse_dialog_bg_bottom_white", "drawable")));
            tv_tips.setTextColor(Color.BLACK);
        } else {
            ll_container.setBackgroundColor(Color.TRANSPARENT);
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both setters rely on init having already filled the button fields, which the constructor
     * guarantees.
     */
    public void setYesListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setNoListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }
}
