/*
 * Builds an announcement dialog from layout and view ids looked up by name. It has a title, HTML
 * content shown as plain text in a scroll view whose height follows the text length, one action
 * button and an optional pair of bottom buttons. The static newNoticeDialog overloads fill the
 * missing arguments with null and end in the widest one, which picks the action button's role.
 * With a URL the button opens the link on click; otherwise it shows the given label or "我知道了" and
 * by default dismisses. Back presses are swallowed, and the close icon appears only after
 * showCloseImage.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draritro.component.tools.device.K3DensityUtils;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.FuseWebActivity;

/**
* 公告Dialog 
*/
public class NoticeDialog extends Dialog {
    public static Dialog newNoticeDialog(final Context context,
    		final String url,
    		String title,
    		String content,
    		View.OnClickListener actionListener,
            final String urlType,
            String actionBtnValue) {
    	// Passes null for both bottom listeners and labels, so this form never shows the bottom
    	// button pair.
    	return newNoticeDialog(context,url, title,content,actionListener, urlType,null,null,actionBtnValue);
    }
    
	public static Dialog newNoticeDialog(final Context context,
    		final String url,
    		String title,
    		String content,
    		View.OnClickListener actionListener,
            final String urlType,
            View.OnClickListener leftListener,
            View.OnClickListener rightListener,
            String actionBtnValue) {
        return newNoticeDialog(context,url,title,content,actionListener,urlType,leftListener,rightListener,actionBtnValue,null,null);
    }

    public static Dialog newNoticeDialog(final Context context,
                                         final String url,
                                         String title,
                                         String content,
                                         View.OnClickListener actionListener,
                                         final String urlType,
                                         View.OnClickListener leftListener,
                                         View.OnClickListener rightListener,
                                         String actionBtnValue,
                                         String leftValue,
                                         String rightValue) {
        final NoticeDialog dialog = new NoticeDialog(context);
        // Cancelable is set, but the key listener from init consumes back presses, so back never
        // cancels the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(title);
        dialog.setContent(content);

        if (!TextUtils.isEmpty(url)) {
            // A non-null actionListener then replaces the URL-opening listener, because a view
            // keeps only one click listener.
            dialog.setUrl(context, url, urlType, actionBtnValue);
            if (actionListener != null) {
                dialog.setActionClick(actionListener);
            }
        } else {
            // 没有url设置公告操作按钮行为
            if (actionBtnValue != null && !actionBtnValue.isEmpty()) {
                dialog.setAction(actionBtnValue);
            } else {
            	dialog.setAction("我知道了");
            }
            
            // Without a caller listener the action button just dismisses a showing dialog.
            if (actionListener == null) {
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };
            }
            
            dialog.setActionClick(actionListener);
        }
        
        // The bottom pair appears only when both listeners are given, and its labels change only
        // when both labels are given; otherwise the layout's texts remain.
        if (leftListener != null && rightListener != null) {
        	dialog.showBottomAction();
        	dialog.setBottomActionClick(leftListener, rightListener);
            if(leftValue != null && rightValue != null ){
                dialog.setAction(leftValue,rightValue);
            }
        }
        
        return dialog;
    }

    private ImageView closeView;
    private LinearLayout actionLayout;
    public TextView tvTitleView;
    public TextView tvContentView;
    public TextView tvActionView;
    public ScrollView mScrollView;
    public TextView bottomLeftView;
    public TextView bottomRightView ;
    /**
     * Kept for setContent, which casts it to Activity to check orientation.
     */
    Context context;

    public NoticeDialog(Context context) {
        super(context);
        init(context);
    }

    private int getResourceId(String name, String defType, Context context) {
        return K3ResUtils.getViewId(context, name, defType);
    }

    public void init(Context context) {
    	this.context = context;
    	// An empty BitmapDrawable replaces the default window background, leaving only the
    	// layout's own background.
    	getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int contentView = getResourceId("kkk_fuse_dialog", "layout", context);
        setContentView(contentView);

        tvTitleView = (TextView) findViewById(getResourceId("kkk_fuse_tv_title", "id", context));
        mScrollView = (ScrollView) findViewById(getResourceId("kkk_fuse_sv", "id", context));
        tvContentView = (TextView) findViewById(getResourceId("kkk_fuse_tv_content", "id", context));
        tvActionView = (TextView) findViewById(getResourceId("kkk_fuse_tv_action", "id", context));
        closeView = (ImageView) findViewById(getResourceId("kkk_fuse_iv_close", "id", context));
        actionLayout = (LinearLayout) findViewById(getResourceId("kkk_fuse_ll_action", "id", context));
        bottomLeftView = (TextView) findViewById(getResourceId("kkk_fuse_tv_left", "id", context));
        bottomRightView = (TextView) findViewById(getResourceId("kkk_fuse_tv_right", "id", context));
        
        // The close icon is hidden until showCloseImage; its default listener here only dismisses.
        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consumes back presses so the back key cannot close the dialog; other keys
                    // fall through.
                    return true;
                } else {
                    return false;
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    
    public void setTitle(String title) {
    	// An empty title only clears the text and leaves the view's visibility as the layout set
    	// it.
    	if (TextUtils.isEmpty(title)) {
    		tvTitleView.setText("");
    	} else {
    		tvTitleView.setText(title);
    		tvTitleView.setVisibility(View.VISIBLE);
    	}
    }

    public void setContent(String content) {
    	
    	if(!TextUtils.isEmpty(content)) {
            // HTML is parsed and turned back into plain text, so tags are removed and formatting
            // is lost.
            tvContentView.setText(Html.fromHtml(content).toString().trim());
    	}

    	if (mScrollView != null) {

            // Scroll height cap in pixels: 600 in portrait and 400 when the display is wider than
            // tall. A non-Activity context makes the cast throw, which is caught, so the cap stays
            // 600.
            int maxHeight = 600;
    	    try{
                Activity activity = (Activity) context;
                int dispalyHeight = K3DensityUtils.getDisplayHeight(activity);
                int displayWidth = K3DensityUtils.getDisplayWidth(activity);
                if(displayWidth > dispalyHeight){
                    //设备横屏
                    maxHeight = 400;
                }
            }catch (Exception e){
    	        e.printStackTrace();
            }

            String contentTxt = TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString().trim();
            int count = contentTxt.length();
            int countPerLine = 18;
            // Estimates 18 characters per line and 54 pixels per line, with at least 3 lines. For
            // example, 100 characters give 6 lines and 324 px, and 20 characters give 3 lines and
            // 162 px. 500 characters give 28 lines and 1512 px, which is capped to the maximum.
            int lineCount = count / countPerLine + 1;
            if(lineCount <= 2){
                lineCount = 3;
            }
            int maxcount = lineCount * 54;

            if (maxcount <= maxHeight) {
                maxHeight = maxcount;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
            params.addRule(RelativeLayout.BELOW, tvTitleView.getId());
            mScrollView.setLayoutParams(params);
        }
    	
    }
    
    public void setAction(String action) {
    	tvActionView.setText(action);
    }

    public void setAction(String left, String right) {
        bottomLeftView.setText(left);
        bottomRightView.setText(right);
    }
    
    /**
     * The icon is shown in every case. With canceled false it keeps init's dismiss-only listener;
     * with canceled true and no listener it dismisses and ends the whole process.
     */
    public void showCloseImage(boolean canceled, View.OnClickListener onClickListener) {
		closeView.setVisibility(View.VISIBLE);
		if (canceled) {
			if (onClickListener == null) {
				closeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						K3Logger.d("公告关闭，退出游戏");
						dismiss();
						System.exit(0);
					}
				});
			} else {
				closeView.setOnClickListener(onClickListener);
			}
		}
    }
    
    public void showBottomAction() {
    	tvActionView.setVisibility(View.GONE);
    	actionLayout.setVisibility(View.VISIBLE);
    }
    
    public void setActionClick(View.OnClickListener receiver) {
    	tvActionView.setOnClickListener(receiver);
    }

    public void setBottomActionClick(View.OnClickListener leftClickListener,View.OnClickListener rightClickListener) {
    	bottomLeftView.setOnClickListener(leftClickListener);
    	bottomRightView.setOnClickListener(rightClickListener);
    }

    public void setUrl(final Context context, final String url,final String urlType, String actionBtnValue) {
    	// Only null gets the default label; an empty string is shown as an empty button.
    	if (actionBtnValue == null) {
    		setAction("查看详情");
    	} else {
    		setAction(actionBtnValue);
    	}
        setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then opens the link. urlType "1" opens it through an
                // ACTION_VIEW intent, "0" opens FuseWebActivity with it as the gm_url extra, and
                // any other type just dismisses.
                if (isShowing()) {
                    dismiss();
                }
                if (!TextUtils.isEmpty(url)) {
                    if(urlType.equals("1")){//外嵌
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    } else if (urlType.equals("0")){ // 内嵌
                        Intent intent = new Intent();
                        intent.setClass(context, FuseWebActivity.class);
                        intent.putExtra("gm_url",url);
                        context.startActivity(intent);

                    }
                }
            }
        });
    }

    /**
     * Same routing as the action click in setUrl, but started from the given activity and without
     * dismissing the dialog.
     */
    public void goWeb(Activity activity,String url,String urlType) {
        if (!TextUtils.isEmpty(url)) {
            if(urlType.equals("1")){//外嵌
                Uri uri = Uri.parse(url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));;
            } else if (urlType.equals("0")){ // 内嵌
                Intent intent = new Intent();
                intent.setClass(activity, FuseWebActivity.class);
                intent.putExtra("gm_url",url);
                activity.startActivity(intent);
            }
        }
    }
}
