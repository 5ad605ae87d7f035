package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 单按钮公告弹窗（初始化、登录、维护公告）
 */
public class NoticeDialog2 extends NoticeDialog {

    public NoticeDialog2(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            setAction(text);
        }
        setActionClick(listener);
    }
}
