package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.ParentModelBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;

/**
 * 家长密码弹窗：type 1 设置密码开启青少年模式，type 2 输入密码关闭
 */
public class ParentPasswordDialog extends Dialog {
    private final Context context;

    public ParentPasswordDialog(final Context context, final int type, int from) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_parent_password_dialog", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final EditText password = (EditText) findView("kkk_fuse_et_password");
        final EditText confirm = (EditText) findView("kkk_fuse_et_password_confirm");
        ((TextView) findView("kkk_fuse_tv_title")).setText(type == 1 ? "设置家长密码" : "输入家长密码");
        confirm.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findView("kkk_fuse_btn_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = password.getText().toString();
                if (text.length() != 4) {
                    K3ToastUtils.showLong(context, "请输入4位数字密码");
                    return;
                }
                if (type == 1 && !text.equals(confirm.getText().toString())) {
                    K3ToastUtils.showLong(context, "两次输入的密码不一致");
                    return;
                }
                FuseHttpApi.setParentMode(context, CommonBackLoginInfo.getInstance().userId, type, text, new K3RequestCallback() {
                    @Override
                    public void onResponse(K3ResultInfo info) {
                        if (info == null || info.code != 0) {
                            K3ToastUtils.showLong(context, info == null ? "网络异常" : info.msg);
                            return;
                        }
                        dismiss();
                        ParentModelBean parentModel = ParentModelBean.getInstance();
                        parentModel.user_status = type == 1 ? 1 : 0;
                        FuseSdk.getInstance().notifyResult(type, type == 1 ? parentModel.intercept_game : 0);
                    }
                });
            }
        });
    }

    private View findView(String name) {
        return findViewById(K3ResUtils.getViewId(context, name, "id"));
    }

    public void setCloseListener(View.OnClickListener listener) {
        findView("kkk_fuse_iv_header_close").setOnClickListener(listener);
    }
}
