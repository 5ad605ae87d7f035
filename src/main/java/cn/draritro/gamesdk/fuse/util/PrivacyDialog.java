/*
 * Shows a privacy-terms web page in a fixed-size, non-cancelable dialog and reports the user's
 * answer through PrivacyCallback. show2 adds theme and os query parameters to remote URLs and
 * builds the dialog, and init sizes the window by orientation, styles it by the MaJia flag and
 * loads the page. Every button except btn_yes reports onAgree directly. btn_yes opens a
 * DisagreeDialog whose two buttons close both dialogs and report onAgree or onRefuse, the only
 * route to onRefuse. On remote pages, links to other hosts open outside the app.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

public class PrivacyDialog extends Dialog {

    /**
     * Stored so the click handlers, and the DisagreeDialog they create, use the same Context this
     * dialog was built with.
     */
    private Context context;
    /**
     * Rebuilt on each btn_yes click and held in a field so that its own button handlers can
     * dismiss it.
     */
    private DisagreeDialog disagreeDialog;

    /**
     * Each handler checks the callback for null, so passing null shows the dialog without
     * reporting any result.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    /**
     * A null url is logged and nothing is shown. whiteBg comes from the MaJia flag; it selects the
     * page theme and also styles the dialog.
     */
    public static void show2(Context context, final String title,
                             String url, boolean confirm, final PrivacyCallback callback) {
        if (url == null) {
            K3Logger.e("YinSiDialog url is null");
            return;
        }
        //马甲显示浅色
        boolean whiteBg = MetaDataUtil.getMaJiaFlag(context);

        if (!url.startsWith("file:")) {
            // The placeholder a=1 starts a query string, so each later parameter can begin with &.
            if (!url.contains("?")) {
                url = url + "?a=1";
            }
            //主题颜色：默认为深色(dark)，马甲为浅色
            if (!whiteBg) {
                url = url + "&theme=dark";
            }
            //传一个os字段
            url = url + "&os=1";
        }
        K3Logger.d("YinSiDialog webview loadUrl : " + url);
        PrivacyDialog dialog = new PrivacyDialog(context, title, url, confirm, callback, whiteBg);
        dialog.show();
    }

    public PrivacyDialog(Context context, String title,
                         final String url, boolean confirm, final PrivacyCallback callback, boolean whiteBg) {
        super(context);
        init(context, title, url, confirm, callback, whiteBg);
    }


    public int getResId(Context context, String idString, String resType) {
        return K3ResUtils.getViewId(context, idString, resType);
    }

    private void init(final Context context, final String title,
                      final String url, boolean confirm,
                      final PrivacyCallback callback, boolean whiteBg) {
        this.context = context;
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View loginView = inflater.inflate(
                getResId(context, "kkk_fuse_yinsi_dialog", "layout"), null);
        setContentView(loginView);

        // Both branches cast the context to Activity to read the display. Portrait sets only the
        // width, to 7/8 of the screen; landscape fixes the height at 4/5 and the width at 5/8.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window dialogWindow = getWindow();
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (d.getWidth() / 8) * 7; // 宽度为屏幕的7/8
            dialogWindow.setAttributes(p);
        } else {
            Window dialogWindow = getWindow();
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.height = (d.getHeight() / 5) * 4;
            // Example on a 2400x1080 landscape screen: the width is 2400/8*5 = 1500 and the height
            // is 1080/5*4 = 864.
            p.width = (d.getWidth() / 8) * 5; // 宽度为屏幕的5/8
            dialogWindow.setAttributes(p);
        }

        WebView webView = (WebView) findViewById(getResId(this.context, "kkk_fuse_yinsi_wv", "id"));
        //卡片容器
        LinearLayout ll_container = (LinearLayout) findViewById(getResId(this.context, "kkk_fuse_yinsi_container", "id"));
        //关闭按钮
        ImageView iv_header_close = (ImageView) findViewById(getResId(this.context, "kkk_fuse_iv_header_close", "id"));
        //两个按钮的确认区
        LinearLayout ll_confirm = (LinearLayout) findViewById(getResId(this.context, "kkk_fuse_ll_confirm", "id"));
        //单个按钮
        Button btn_i_know = (Button) findViewById(getResId(this.context, "kkk_fuse_btn_i_know", "id"));
        Button btn_yes = (Button) findViewById(getResId(this.context, "kkk_fuse_dialog_btn_let", "id"));
        Button btn_no = (Button) findViewById(getResId(this.context, "kkk_fuse_dialog_btn_right", "id"));

        TextView tv_title = (TextView) findViewById(getResId(this.context, "kkk_fuse_tv_title", "id"));
        // An empty or null title keeps the text the layout already provides.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // confirm chooses between the two-button area and the single btn_i_know button; only one
        // of them is visible at a time.
        if (confirm) {
            ll_confirm.setVisibility(View.VISIBLE);
            btn_i_know.setVisibility(View.GONE);
        } else {
            ll_confirm.setVisibility(View.GONE);
            btn_i_know.setVisibility(View.VISIBLE);
        }

        // In the dark theme the WebView background is made fully transparent so the page sits on
        // the dialog, except that local file pages get a white background.
        if (whiteBg) {
            ll_container.setBackground(ContextCompat.getDrawable(this.context,
                    getResId(this.context, "kkk_fuse_dialog_bg_bottom_white", "drawable")));
            webView.setBackgroundColor(Color.WHITE);
        } else {
            ll_container.setBackgroundColor(Color.TRANSPARENT);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
            if (url.startsWith("file:")) {
                webView.setBackgroundColor(Color.WHITE);//本地暂时用浅色背景
            }
        }

        //关闭按钮
        iv_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the header icon counts as agreement, the same as btn_i_know and
                // btn_no.
                dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        btn_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });

        //左按钮：弹出不同意确认框
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DisagreeDialog is built on every click, with the stored context that its
                // portrait sizing casts to Activity.
                disagreeDialog = new DisagreeDialog(PrivacyDialog.this.context);
                disagreeDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inner dialog is dismissed first, then this one, and only then does
                        // the callback run, so the caller sees both dialogs gone.
                        disagreeDialog.dismiss();
                        dismiss();
                        if (callback != null) {
                            callback.onAgree();
                        }
                    }
                });
                disagreeDialog.setNoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler is the single place that calls onRefuse.
                        disagreeDialog.dismiss();
                        dismiss();
                        if (callback != null) {
                            callback.onRefuse();
                        }
                    }
                });
                disagreeDialog.show();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });


        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled for every page, but the KKKSDK bridge object is attached only to
        // pages that are not file: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);

        if (!url.startsWith("file:")) {
            webView.addJavascriptInterface(new YinSiJavaScript(context), "KKKSDK");
        }

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
        // Captured for the WebViewClient: bridged marks a remote page, and pageHost is the host
        // that in-dialog navigation is held to.
        final boolean bridged = !url.startsWith("file:");
        final String pageHost = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // File pages navigate freely inside the WebView, and remote pages stay inside only
                // for links on the same host. Any other link, including one whose host cannot be
                // parsed, goes to the system as ACTION_VIEW, and returning true keeps the WebView
                // from loading it.
                if (!bridged || isSameHost(pageHost, url)) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // If no app can open the link, or starting the activity fails for another
                    // reason, the failure is only logged and the dialog stays open.
                    K3Logger.e("YinSiDialog open url failed : " + url);
                }
                return true;
            }
        });
    }

    private static boolean isSameHost(String host, String url) {
        if (host == null || url == null) {
            return false;
        }
        String target = Uri.parse(url).getHost();
        return target != null && host.equalsIgnoreCase(target);
    }

}
