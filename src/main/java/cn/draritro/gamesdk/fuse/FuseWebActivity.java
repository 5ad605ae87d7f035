/*
 * Shows the URL from the launching intent in a WebView, with a title bar, a back button and a
 * close button. A loading dialog covers the page until load progress reaches 100. Pages can call
 * the KKKINTESDK JavaScript bridge, whose onSuccess callback shows a notice dialog that finishes
 * the activity. Link clicks are split between the WebView and this activity. File inputs go
 * through a system image chooser, whose result comes back in onActivityResult. A callback stored
 * statically by start is fired once when the activity is destroyed.
 */
package cn.draritro.gamesdk.fuse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.component.tools.view.dialog.K3CircleProgressLoadingDialog;
import cn.draritro.gamesdk.fuse.init.FuseInitManager;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;

import java.lang.reflect.Field;

public class FuseWebActivity extends Activity {
    /**
     * Static, so it is shared across instances. The three-argument start sets it and onDestroy
     * fires and clears it. A second start before the first activity is destroyed replaces the
     * earlier callback, which then never fires.
     */
    private static FuseInitManager.InitCallback2 pendingCallback;
    private WebView webView;
    private TextView titleView;
    private String url;
    /**
     * Built lazily on the first bridge success and reused on later successes.
     */
    Dialog noticeDialog;
    Button backButton = null;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Holds the WebView's pending file-chooser callback between openFileChooser and
     * onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    private K3CircleProgressLoadingDialog loadingDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as an
     * Application.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, FuseWebActivity.class);
        intent.putExtra("gm_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the callback before launching, so it is in place when the new instance is later
     * destroyed.
     */
    public static void start(Context context, String url, FuseInitManager.InitCallback2 callback) {
        pendingCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, FuseWebActivity.class);
        intent.putExtra("gm_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resolves resources by name at runtime via K3ResUtils, so the layout and id names used below
     * must exist in the host's resources.
     */
    private int getResId(String id, String type, Context context) {
        return K3ResUtils.getViewId(context, id, type);
    }

    /**
     * Implemented inline by initWebView and invoked by FuseWebJavaScript.onYuYue.
     */
    public static interface WebViewCallback{
        void onSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 exactly, with targetSdk 27 or higher, the recorded orientation is cleared
        // through reflection and the activity follows the one behind it instead of forcing
        // portrait. In both branches setRequestedOrientation runs before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O_MR1) {
            K3Logger.d("fix android 8.0 orientation bug");
            unlockOrientation(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            super.onCreate(savedInstanceState);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, which happens below; the API
            // 26 branch skips it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        //显示Loading
        loadingDialog = createLoadingDialog();
        // Shown before the layout is set; onProgressChanged dismisses it once progress hits 100.
        loadingDialog.show();

        // If started without the gm_url extra this is null, and that null is what loadUrl
        // receives.
        url = getIntent().getStringExtra("gm_url");
        K3Logger.d(url);
        setContentView(getResId("kkk_fuse_webview", "layout", this));
        backButton = findViewById(getResId("kkk_fuse_webview_back", "id", this));
        titleView = findViewById(getResId("kkk_fuse_webview_title", "id", this));
        ImageView closeView = (ImageView) findViewById(getResId("kkk_fuse_close", "id", this));
        // Hidden until onPageFinished sees history to go back to.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initWebView(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        // The WebView id shares its name with the layout but is looked up with type "id".
        webView = (WebView) findViewById(getResId("kkk_fuse_webview", "id", this));
        webView.setVisibility(View.VISIBLE);
        //如果访问的页面使用到了js的脚本，请先设置为true
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        //webview中缩放网页到合适的大小并使用手势缩放
        webView.getSettings().setSupportZoom(true);
        //H5密码保存提示
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条没有越界
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(context.getCacheDir().getAbsolutePath());
        // The check is strictly greater than 21, so mixed content is allowed only from API 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(url);
        // Exposed to page script as KKKINTESDK. Its onSuccess is reached when the page calls
        // onYuYue with a non-null result.
        webView.addJavascriptInterface(
                new FuseWebJavaScript(new WebViewCallback() {
                    @Override
                    public void onSuccess() {
                        if (noticeDialog == null) {
                            noticeDialog = NoticeDialog.newNoticeDialog(FuseWebActivity.this, null,
                                    "恭喜您预约成功",
                                    "您已成功预约新服，游戏开服后短信通知，请留意手机短信",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Dismissing and then finishing ends the activity,
                                            // which in turn fires pendingCallback in onDestroy.
                                            if (noticeDialog != null) {
                                                noticeDialog.dismiss();
                                            }
                                            finish();
                                        }
                                    },
                                    "1", "好的，我知道了");
                        }
                        noticeDialog.show();
                    }
                }), "KKKINTESDK");
        //处理webview中各种通知，请求等事件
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
                // Re-evaluated after every page load, so the back button appears only once there
                // is history.
                if (view.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cases: a tel link launches an external handler and returns true, so the WebView
                // stays put. An http or https link with no history returns false and the WebView
                // loads it. With history, a null hit test, an UNKNOWN_TYPE hit, or hit extra
                // containing gm.fuse.example returns false. Any other http(s) link is loaded
                // manually and true is returned. All other schemes return true and nothing loads.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // 跳转系统应用
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the link, it is only logged and the WebView still
                        // does not navigate.
                        K3Logger.d("no activity to handle " + url);
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (view.canGoBack()) {
                        // 直接返回false
                        if (hitTestResult == null) {
                            K3Logger.d("!view.canGoBack()");
                            return false;
                        }
                        if (hitTestResult != null) {
                            if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                                return false;
                            }
                            // 过滤指定域名的链接
                            if (hitTestResult != null && hitTestResult.getExtra() != null
                                    && hitTestResult.getExtra().contains("gm.fuse.example")) {
                                return false;
                            }
                        }
                        // Loading it manually and then returning true keeps it in this WebView.
                        view.loadUrl(url);
                    } else {
                        K3Logger.d("!view.canGoBack()");
                        return false;
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A page that never reaches 100 leaves the dialog up; the close button still
                // works.
                if (newProgress == 100 && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true obliges this activity to call the callback eventually, which
                // onActivityResult does.
                FuseWebActivity.this.openFileChooser(filePathCallback);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When offline the title reads 网络异常 and the page's own title is ignored.
                if (!isNetworkConnected(view.getContext())) {
                    titleView.setText("网络异常");
                    return;
                }
                if (titleView == null || TextUtils.isEmpty(view.getTitle())) {
                    return;
                }
                K3Logger.d("webview title:" + view.getTitle());
                String webErrorTitle = view.getTitle();
                // Titles longer than 10 characters are cut; for example a 12-character title keeps
                // its first 10 characters plus "...".
                if (webErrorTitle.length() > 10) {
                    //获取子字符串的算法
                    webErrorTitle = webErrorTitle.substring(0, 10) + "...";
                }
                titleView.setText(webErrorTitle);
            }
        });
    }

    /**
     * Opens a system chooser for image content and waits for request code
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        filePathCallbackLollipop = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Two request codes keep the single-Uri and Uri-array callback paths apart in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        K3Logger.d("webview onActivityResult");
        // Without a WebView the result is dropped and neither stored callback is called.
        if (webView == null) {
            return;
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            K3Logger.d("onActivityResult FILECHOOSER_RESULTCODE");
            if (null == filePathCallback) {
                return;
            }
            // A cancel, a failure or a missing intent yields null.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            K3Logger.d("onActivityResult FILECHOOSER_RESULTCODE_FOR_ANDROID_5");
            if (null == filePathCallbackLollipop) {
                return;
            }
            Uri uri = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // A cancelled pick delivers an empty array rather than nothing, so the WebView's
            // chooser request is always answered.
            if (uri != null) {
                filePathCallbackLollipop.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallbackLollipop.onReceiveValue(new Uri[]{});
            }
            // Cleared after answering so a later chooser starts with a fresh callback.
            filePathCallbackLollipop = null;
        }
    }

    @Override
    public void onBackPressed() {
        // System back steps back through WebView history and closes only when none is left.
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fires on every way out (close button, back with no history, notice dialog), then clears
        // the static field so it runs only once.
        if (pendingCallback != null) {
            pendingCallback.onSuccess();
            pendingCallback = null;
        }
    }

    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            // 返回
            webView.goBack();
            // 如果webView没有任何历史时直接关闭弹窗
        } else {
            finish();
        }
    }

    /**
     * A network that is still connecting counts as connected; reading the state needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        //判断网络需要添加权限 android.permission.ACCESS_NETWORK_STATE
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the loading dialog with a text message and the size and color values the builder
     * takes.
     */
    private K3CircleProgressLoadingDialog createLoadingDialog() {
        K3CircleProgressLoadingDialog.Builder builder = new K3CircleProgressLoadingDialog.Builder(this);
        builder.setMessage("正在玩命加载，请稍等...", 15, new int[]{255, 255, 255, 255});
        builder.hasMessage(true);
        return builder.build();
    }

    /**
     * Uses reflection to set the private mActivityInfo's screenOrientation to UNSPECIFIED. Returns
     * false if any step throws. The caller ignores the result and continues either way.
     */
    private boolean unlockOrientation(Activity activity)   {
        boolean flag = true;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityinfo = (ActivityInfo)field.get(activity);
            activityinfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }
}
