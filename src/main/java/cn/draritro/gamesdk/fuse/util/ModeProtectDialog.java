package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.entity.ParentModelBean;

/**
 * 已开启青少年模式时的守护提示弹窗
 */
public class ModeProtectDialog extends Dialog {
    private final Context context;

    public ModeProtectDialog(Context context, ParentModelBean parentModel) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_mode_protect_dialog", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findView("kkk_fuse_tv_title")).setText(parentModel.title);
        ((TextView) findView("kkk_fuse_tv_content")).setText(Html.fromHtml(parentModel.rule_content == null ? "" : parentModel.rule_content));
    }

    private View findView(String name) {
        return findViewById(K3ResUtils.getViewId(context, name, "id"));
    }

    public void setCloseListener(View.OnClickListener listener) {
        findView("kkk_fuse_iv_header_close").setOnClickListener(listener);
    }

    public void setExitListener(View.OnClickListener listener) {
        findView("kkk_fuse_btn_exit").setOnClickListener(listener);
    }
}
