/*
 * Full-screen web page host used to show the payment URL. start passes the address in the "gm_url"
 * extra; onCreate looks up the layout and views by resource name, wires the back and close
 * buttons, and initWebView configures the WebView, loads the page and registers JsBridge. Links
 * with tel, weixin or alipays schemes are handed to other apps. currentUrl and lastPayUrl are
 * shared by shouldOverrideUrlLoading, onPageFinished and navigateBack to adjust back navigation
 * after a weixin hand-off. onShowFileChooser stores the page's callback and onActivityResult
 * completes it with request code 2.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.toast.K3ToastUtils;

/**
 * 显示H5页面的webview
 */
public class Web3KActivity extends Activity {
    private WebView webView;
    private String url;
    private ValueCallback<Uri> fileCallback;
    /**
     * Set by openFileChooser and cleared after one result is delivered in onActivityResult.
     */
    private ValueCallback<Uri[]> filesCallback;
    private TextView titleView;
    Button backButton = null;
    /**
     * Last URL seen by shouldOverrideUrlLoading, whatever its scheme.
     */
    private String currentUrl;
    /**
     * Last URL with a tel, weixin or alipays scheme; it is only replaced by a later such link.
     */
    private String lastPayUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, Web3KActivity.class);
        intent.putExtra("gm_url", url);
        // NEW_TASK lets callers start this page from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("gm_url");
        K3Logger.d(url);
        // Android requires requesting window features before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by name in the running package, so resources with
        // exactly these names must exist.
        setContentView(getResId("kkk_fuse_webview", "layout", this));
        backButton = findViewById(getResId("kkk_fuse_webview_back", "id", this));
        titleView = findViewById(getResId("kkk_fuse_webview_title", "id", this));
        ImageView closeBtn = findViewById(getResId("kkk_fuse_close", "id", this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Web3KActivity.this.finish();
            }
        });
        initWebView(this);
    }

    /**
     * Uses getIdentifier with the app's own package name, so the lookup works without compile-time
     * R references.
     */
    private int getResId(String name, String defType, Context context) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    private void initWebView(Context context) {
        webView = (WebView) findViewById(getResId("kkk_fuse_webview", "id", this));
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);//开启数据库存储
        webView.getSettings().setDatabasePath(context.getCacheDir().getAbsolutePath());//数据库路径设置

        // The check is strictly greater than 21, so mixed-content compatibility mode is set only
        // from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP /** 21*/)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.loadUrl(url);
        // "KKKSDK" is the global name page scripts use to reach JsBridge.
        webView.addJavascriptInterface(new JsBridge(this), "KKKSDK");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                K3Logger.d("onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                K3Logger.d("onPageFinished");

                // The back button is shown only while the WebView has history to go back to.
                if (view.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
                //微信回退之后不显示返回按钮
                if (!TextUtils.isEmpty(lastPayUrl)) {
                    // This stays in effect until a later tel or alipays link replaces lastPayUrl.
                    if (lastPayUrl.startsWith("weixin")) {
                        backButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                K3Logger.d("url = " + url);
                Uri uri = Uri.parse(url);
                currentUrl = url;
                K3Logger.d("uri scheme : " + uri.getScheme());
                if ("tel".equals(uri.getScheme()) ||
                        "weixin".equals(uri.getScheme()) ||
                        "alipays".equals(uri.getScheme())) {
                    //电话、微信、支付宝协议交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    lastPayUrl = url;
                    // With no app to handle the link, a weixin link shows an install toast and
                    // closes the page; tel and alipays links are just dropped, since true is still
                    // returned.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        K3Logger.d("package not exists");
                        //微信包单独处理
                        if ("weixin".equals(uri.getScheme())) {
                            K3ToastUtils.showLong(getApplicationContext(), "请安装微信客户端后再使用");
                            finish();
                        }
                    }
                    return true;
                }

                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Web3KActivity.this.openFileChooser(filePathCallback);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When offline the title is replaced by a network-error text whatever the page
                // sent.
                if (!K3DeviceHelper.isNetworkConnected(getApplicationContext())) {
                    titleView.setText("网络异常");
                } else {
                    if (titleView == null || TextUtils.isEmpty(view.getTitle())) {
                        return;
                    }
                    K3Logger.d("webview title:" + view.getTitle());
                    String titleReceived = view.getTitle();
                    // Long titles are cut: a 19-character title keeps its first 10 characters
                    // followed by "...".
                    if (titleReceived.length() > 10) {
                        titleReceived = titleReceived.substring(0, 10) + "...";
                    }
                    titleView.setText(titleReceived);
                }
            }
        });
    }


    /**
     * 打开图片选择器，结果在onActivityResult中回传给网页
     *
     * @param filePathCallback
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        filesCallback = filePathCallback;

        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, and the type
        // filter allows images only.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        // Request code 2 matches the multi-file branch in onActivityResult.
        startActivityForResult(chooserIntent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        K3Logger.d("webview onActivityResult");
        if (webView != null) {
            if (requestCode == 1) {
                K3Logger.d("onActivityResult FILECHOOSER_RESULTCODE");
                if (null == fileCallback)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            } else if (requestCode == 2) {
                K3Logger.d("onActivityResult FILECHOOSER_RESULTCODE_FOR_ANDROID_5");
                if (null == filesCallback)
                    return;
                Uri result = null;
                // A cancelled pick or missing data sends an empty array, so the page's pending
                // chooser is still answered.
                if (intent != null && resultCode == RESULT_OK) result = intent.getData();
                if (result != null) {
                    filesCallback.onReceiveValue(new Uri[]{result});
                } else {
                    filesCallback.onReceiveValue(new Uri[0]);
                }
                // Clearing the callback lets the next onShowFileChooser start fresh.
                filesCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Without history the activity closes. After a weixin link, back navigation skips extra
     * entries: if the last intercepted URL is that link itself, it steps back one entry (-1),
     * otherwise two (-2); in every other case it uses goBack.
     */
    private void navigateBack() {
        if (webView != null && webView.canGoBack()) {
            //微信回退需要手动计算
            if (TextUtils.isEmpty(lastPayUrl) || !lastPayUrl.startsWith("weixin")) {
                webView.goBack();
            } else {
                if(lastPayUrl.equals(currentUrl)){
                    webView.goBackOrForward(-1);
                }else{
                    webView.goBackOrForward(-2);
                }
            }
        } else {
            finish();
        }
    }
}
