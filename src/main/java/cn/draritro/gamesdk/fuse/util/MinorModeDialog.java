package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.entity.ParentModelBean;

/**
 * 青少年模式提示弹窗，勾选协议后可开启
 */
public class MinorModeDialog extends Dialog {
    public boolean checked = false;
    private final WebView webView;
    private final Button modeButton;

    public MinorModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_minor_mode_dialog", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        webView = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_wv_content", "id"));
        modeButton = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_btn_confirm", "id"));
        CheckBox checkBox = findViewById(K3ResUtils.getViewId(context, "kkk_fuse_cb_agree", "id"));
        checkBox.setText("我已阅读并同意" + ParentModelBean.getInstance().agreement_title);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
        findViewById(K3ResUtils.getViewId(context, "kkk_fuse_iv_header_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setModeClickListener(View.OnClickListener listener) {
        modeButton.setOnClickListener(listener);
    }
}
