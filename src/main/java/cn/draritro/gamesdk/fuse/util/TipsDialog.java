package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;

/**
 * 倒计时提示框，倒计时结束或点击确认后继续
 */
public class TipsDialog extends Dialog {

    public interface TipsListener {
        void onTimeout();

        void onConfirm();
    }

    private final CountDownTimer timer;

    public static Dialog show(Activity activity, String content, String title, boolean cancelable, TipsListener listener) {
        return new TipsDialog(activity, content, title, cancelable, listener);
    }

    private TipsDialog(Context context, String content, String title, boolean cancelable, final TipsListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_tips_dialog", "layout"));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_tv_title", "id"));
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView contentView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_tv_content", "id"));
        contentView.setText(Html.fromHtml(content == null ? "" : content));
        final Button button = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_btn_confirm", "id"));
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText("确定（" + (millisUntilFinished / 1000 + 1) + "）");
            }

            @Override
            public void onFinish() {
                dismiss();
                listener.onTimeout();
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dismiss();
                listener.onConfirm();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        timer.start();
    }
}
