package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.http.HttpRequestHelper;

/**
 * 带图公告弹窗
 */
public class NoticeAdDialog extends Dialog {
    private final ImageView imageView;
    private final ImageView closeView;

    public NoticeAdDialog(Context context, String imageUrl, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_notice_ad_dialog", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_iv_ad", "id"));
        closeView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_iv_close", "id"));
        TextView textView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_tv_content", "id"));
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
        HttpRequestHelper.downloadImage(context, imageUrl, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo info) {
                if (info != null && info.code == 0) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(info.data));
                }
            }
        });
    }

    public void setImageClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
