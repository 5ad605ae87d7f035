/*
 * Shows an app-update prompt built from an UpdateInfo and then takes it through the download and
 * install stages. The constructor inflates the layout and chooses the buttons from the update
 * type. The caller then attaches button listeners and calls showProgress once downloading starts.
 * While the download runs, the caller feeds setProgress and updateSpeed, and it calls
 * showInstallState at the end to turn the right button into an install action. A browser link,
 * visible only during the download, opens the update URL outside the app.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.entity.UpdateInfo;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;

public class DownloadDialog extends Dialog {

    private TextView speedText;
    private SeekBar progressBar;
    private Button positiveButton;
    private Button negativeButton;
    private RelativeLayout downloadLayout;
    private LinearLayout webLayout;
    private View dividerLine;
    private UpdateInfo updateInfo;
    /**
     * Kept for resource lookups and for starting the browser activity from the link's click
     * handler.
     */
    private Context context;
    public DownloadDialog(Context context,UpdateInfo updateInfo) {
        super(context);
        this.context = context;
        this.updateInfo = updateInfo;
        setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout draw its own shape, with no
        // default dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Runs before initView because a window feature must be requested before setContentView is
        // called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);

    }

    /**
     * Resolves a view id from its resource name through K3ResUtils, always with the type "id".
     */
    private int getIdRes(String res){
        return K3ResUtils.getViewId(context,res,"id");
    }


    private void initView(Context context){
        // With a null updateInfo no layout is set and every view field stays null. Only
        // setPositiveListener and setNegativeListener check for that, so the other public methods
        // require a non-null updateInfo.
        if (updateInfo == null) return;
        // Overrides the outside-touch setting from the constructor: while the dialog is not
        // cancelable, neither the back key nor an outside touch closes it.
        this.setCancelable(false);
        this.setContentView(K3ResUtils.getViewId(context,"kkk_fuse_down_seekbar","layout"));
        TextView titleView = findViewById(getIdRes("kkk_fuse_dialog_title"));
        TextView contentView = findViewById(getIdRes("kkk_fuse_dialog_content"));
        titleView.setText(updateInfo.getTitle());
        // The content arrives as HTML and is reduced to plain text and trimmed before display.
        String content = Html.fromHtml(updateInfo.getContent()).toString().trim();
        contentView.setText(content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        speedText = findViewById(getIdRes("kkk_fuse_tv_downspeed"));
        TextView doToWeb = findViewById(getIdRes("kkk_fuse_tv_do_to_web"));
        doToWeb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        doToWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateUrl())){
                    try{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // NEW_TASK lets startActivity work even when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri content_url = Uri.parse(updateInfo.getUpdateUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);
                        // The click is reported only after startActivity returns without throwing;
                        // if it throws, for example because no app handles the URL, a toast is
                        // shown instead.
                        DataPluginManger.getInstance().onEventClickDownload();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(context,"打开浏览器失败",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        progressBar = findViewById(getIdRes("kkk_fuse_seekbar"));
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch stops the user from dragging the bar, so progress changes
                // only through setProgress.
                return true;
            }
        });
        negativeButton = findViewById(getIdRes("kkk_fuse_dialog_btn_left"));
        positiveButton = findViewById(getIdRes("kkk_fuse_dialog_btn_right"));
        downloadLayout = findViewById(getIdRes("kkk_fuse_rl_down"));
        // The download area and the browser link start hidden, and showProgress reveals both.
        downloadLayout.setVisibility(View.GONE);
        dividerLine = findViewById(getIdRes("kkk_fuse_dialog_line"));
        webLayout = findViewById(getIdRes("kkk_fuse_ll_do_to_web"));
        webLayout.setVisibility(View.GONE);
        int downloadStatus = updateInfo.getUpdateType();
        // Type 1 leaves only the right button, labelled for immediate update. Types 2 and 3 show
        // both buttons with the divider and a later-update label on the left. Any other value
        // keeps the layout's own defaults and labels.
        switch (downloadStatus){
            case 1:
                dividerLine.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText("立即更新");
                break;
            case 2:
            case 3:
                dividerLine.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setText("稍后更新");
                positiveButton.setText("立即更新");
                break;
            default:
                break;

        }
    }

    /**
     * Attaches to the right button; showInstallState later replaces this listener.
     */
    public void setPositiveListener(View.OnClickListener listener){
        if (positiveButton != null){
            positiveButton.setOnClickListener(listener);
        }
    }

    public void setNegativeListener(View.OnClickListener listener){
        if (negativeButton != null){
            negativeButton.setOnClickListener(listener);
        }
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    /**
     * Takes bytes per second and picks the unit by integer division. For example, 500 gives 0 KB
     * and prints "500B/S", and 50000 gives 48 KB. For 3000000 the value is 2929 KB, and since
     * 2929/1024 is 2 it prints 2929/1024.0, which is "2.86MB/S", computed from the already
     * truncated KB value.
     */
    public void updateSpeed(long speed) {
        /* 除以1024得到KB/秒 再除以1024得到M/秒 */
        long downSpeed = speed / 1024;
        if (downSpeed > 0) {
            if ((downSpeed / 1024) > 0) {
                String downSpeedString = String.format("下载速度：%.2fMB/S", downSpeed / 1024.0f);
                speedText.setText(downSpeedString);
            } else {
                speedText.setText("下载速度：" + downSpeed + "KB/S");
            }
        } else {
            speedText.setText("下载速度：" + speed + "B/S");
        }
    }

    /**
     * Overwrites the speed line with any text until the next updateSpeed call.
     */
    public void setSpeedText(String text){
        speedText.setText(text);
    }

    /**
     * Enters the downloading state. It reveals the progress area and browser link, hides the left
     * button and divider, and disables the right button so it cannot be pressed again
     * mid-download.
     */
    public void showProgress(){
        downloadLayout.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        positiveButton.setText("下载中");
        positiveButton.setEnabled(false);
    }


    /**
     * Replaces the earlier positive listener with the install listener and re-enables the button.
     * The progress bar, speed line and browser link are hidden, while the download area itself
     * stays visible.
     */
    public void showInstallState(View.OnClickListener listener){
        speedText.setText("下载完成");
        positiveButton.setText("安装");
        webLayout.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        positiveButton.setOnClickListener(listener);
        positiveButton.setEnabled(true);
    }


}
