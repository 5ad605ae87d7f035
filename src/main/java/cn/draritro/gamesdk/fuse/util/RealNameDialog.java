/*
 * Collects a user's real name and ID number, submits them for real-name verification and reacts to
 * the server's verdict. initView builds the layout, themes it by manifest flags and wires the
 * close, confirm and customer-service actions. submit validates the inputs and posts them, and its
 * callback either shows an error, offers a customer-service page, exits the process when login is
 * intercepted, or dismisses the dialog. Results reach the caller through ResultListener: status 0
 * on success and 2 when the default close action runs. The verified age and sex are written into
 * the shared CommonBackLoginInfo instance, and submits and customer-service clicks are each
 * throttled to one per 5 seconds.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.entity.AddictionInfo;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.init.AddictionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名登记弹窗
 */
public class RealNameDialog extends Dialog implements RightEventEditText.EventListener{
    /**
     * Composite inputs whose focus changes and edit clicks come back to this dialog, which is
     * registered as their EventListener.
     */
    private RightEventEditText idNumberInput;
    private RightEventEditText nameInput;
    private Button confirmButton;
    private ImageView closeButton;
    /**
     * Millisecond timestamps for the two 5-second throttles; their zero start lets the first click
     * through.
     */
    private long lastServiceClickTime = 0;
    private long lastSubmitTime = 0;
    private ResultListener resultListener;
    private Context mContext;
    /**
     * Held in a field so the button listeners created along with it can dismiss it.
     */
    private K3TipsConfirmDialog confirmDialog;
    /**
     * Created on the first intercepting response and reused after that.
     */
    private K3TipsDialog tipsDialog;
    /**
     * Sent with the verification request; it stays 0 unless useDefaultRealNameType sets it to 1
     * before submit.
     */
    private int realNameType;
    /**
     * Used only inside the verification callback, so it is enough that it is assigned after
     * initView has run.
     */
    private KKKGameCallBack gameCallBack;
    public interface ResultListener{
        /**
         * 实名登记结果回调
         * @param status 实名登记状态
         * @param data 传递参数
         */
        void onResult(int status, String data);
    }

    public RealNameDialog(Context context, KKKGameCallBack gameCallBack) {

        super(context);
        // Hardware acceleration for this dialog's window is requested before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initView(context);
        this.gameCallBack = gameCallBack;
    }

    /**
     * The second argument is the resource name and the third its type, as every call here passes
     * them, for example ("kkk_fuse_real_name", "layout").
     */
    public int getResId(Context context,String clazzName,String name){
        return K3ResUtils.getViewId(context,clazzName,name);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Decides which set of backgrounds and icons is applied further down.
        boolean flag = MetaDataUtil.getMaJiaFlag(mContext);
        // An empty drawable replaces the default dialog background so only the layout shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Must come before setContentView, which is why it sits here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(getResId(context,"kkk_fuse_real_name","layout"));
        // In any orientation other than portrait, the context must be an Activity because it is
        // cast to reach the display. For a 1920x1080 display the height is 1080*0.8 = 864 and the
        // width is 1920/8*6 = 1440; the division happens first, so 1000 gives 125*6 = 750.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            Window dialogWindow = getWindow();
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = (int)(display.getHeight() * 0.8);
            lp.width = display.getWidth() / 8 * 6;
            dialogWindow.setAttributes(lp);
        }

        TextView topTipText = findViewById(getResId(mContext,"kkk_fuse_tv_tips_top","id"));
        LinearLayout fragmentContainer = findViewById(getResId(mContext,"kkk_fuse_fragment_container","id"));
        TextView bottomTipText = findViewById(getResId(mContext,"kkk_fuse_tv_tips_bottom","id"));
        idNumberInput = findViewById(getResId(mContext,"kkk_fuse_reet_id_number","id"));
        nameInput = findViewById(getResId(mContext,"kkk_fuse_reet_id_name","id"));
        confirmButton = findViewById(getResId(mContext,"kkk_fuse_btn_confirm","id"));
        closeButton = findViewById(getResId(mContext,"kkk_fuse_iv_header_close","id"));
        TextView goToGm = findViewById(getResId(mContext,"tv_oversea_user","id"));

        if (MetaDataUtil.getCopyRightFlag(context)) {
            goToGm.setVisibility(View.GONE);
        }
        // setFlags replaces the paint's whole flag set with the given value rather than adding to
        // it.
        goToGm.getPaint().setFlags(8);

        // Clear icons start hidden; onFocusChanged shows one only when its field gains focus while
        // holding text.
        idNumberInput.getRightReetImg().setVisibility(View.GONE);
        idNumberInput.getInputEditText().setHint("请输入您的身份证号码");
        idNumberInput.getInputEditText().setText("");
        idNumberInput.setRightEventEditTextListener(this);

        nameInput.getRightReetImg().setVisibility(View.GONE);
        nameInput.getInputEditText().setHint("请输入您的真实姓名");
        nameInput.getInputEditText().setText("");
        nameInput.setRightEventEditTextListener(this);
        // With the MaJia flag the form gets a white bottom background, black top text and the
        // _majia icon set; otherwise the container is transparent and the plain icons are used.
        if (flag) {
            fragmentContainer.setBackgroundDrawable(context.getResources().getDrawable(getResId(mContext,"kkk_fuse_dialog_bg_bottom_white","drawable")));
            topTipText.setTextColor(Color.BLACK);
            idNumberInput.getLeftReetImg().setImageResource(getResId(mContext,"kkk_fuse_real_number_img_majia","drawable"));
            idNumberInput.getRightReetImg().setImageResource(getResId(mContext,"kkk_fuse_clear_img_majia","drawable"));
            nameInput.getLeftReetImg().setImageResource(getResId(mContext,"kkk_fuse_real_name_img_majia","drawable"));
            nameInput.getRightReetImg().setImageResource(getResId(mContext,"kkk_fuse_clear_img_majia","drawable"));

        } else {
            fragmentContainer.setBackgroundColor(Color.TRANSPARENT);
            idNumberInput.getLeftReetImg().setImageResource(getResId(mContext,"kkk_fuse_real_number_img","drawable"));
            idNumberInput.getRightReetImg().setImageResource(getResId(mContext,"kkk_fuse_clear_img","drawable"));
            nameInput.getLeftReetImg().setImageResource(getResId(mContext,"kkk_fuse_real_name_img","drawable"));
            nameInput.getRightReetImg().setImageResource(getResId(mContext,"kkk_fuse_clear_img","drawable"));
        }
        if (MetaDataUtil.getCopyRightFlag(context)) {
            topTipText.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，网络游戏用户需要使用有效身份信息进行实名认证，请填写您的有效身份证信息。");
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default close action: it dismisses the dialog, sets isRealname to 1 in the
                // shared login info and reports status 2 with no data. setCloseListener replaces
                // this listener, so none of these steps run after that.
                dismiss();
                CommonBackLoginInfo.getInstance().isRealname = 1;
                if (resultListener != null) {
                    resultListener.onResult(2, null);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        goToGm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks within 5 seconds of the last accepted one, and only accepted
                // clicks update the timestamp. For example, clicks at 0 s and 3 s send one
                // request, and a click at 6 s sends another.
                if (System.currentTimeMillis() - lastServiceClickTime < 5 * 1000) {
                    Log.e("K3Log", "点击实名页面客服跳转间隔太快");
                    return;
                }
                lastServiceClickTime = System.currentTimeMillis();
                // 跳转到客服中心的web页面
                FuseHttpApi.requestRealNameGmPage(mContext.getApplicationContext(), new K3RequestCallback() {
                    @Override
                    public void onResponse(K3ResultInfo response) {
                        // A nonzero code shows the server message. A zero code with data reads
                        // gm_url and opens it in FuseWebActivity, and a missing key or malformed
                        // JSON throws JSONException, which is only logged. A zero code with empty
                        // data does nothing.
                        if (response != null) {
                            if (response.code != 0) {
                                K3ToastUtils.showLong(mContext, response.msg);
                            } else {
                                if (!TextUtils.isEmpty(response.data)) {
                                    try {
                                        JSONObject gmDataObj = new JSONObject(response.data);
                                        String gmUrl = gmDataObj.getString("gm_url");
                                        //  使用webActivity打开gm的url
                                        FuseWebActivity.start(mContext, gmUrl);
                                    } catch (JSONException e) {
                                        K3Logger.e("解析gm url异常");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        // Hides the link when the shared login info reports the manual option as 0.
        if (CommonBackLoginInfo.getInstance().login_real_name_enable_manual == 0) {
            goToGm.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only if called before submit, since realNameType is read when the request is
     * built.
     */
    public void useDefaultRealNameType(){
        realNameType = 1;
    }

    /**
     * 提交实名登记
     */
    private void submit(){
        // The 5-second window starts before validation, so an attempt rejected for an empty field
        // also blocks a retry for 5 seconds.
        if (System.currentTimeMillis() - lastSubmitTime < 5 * 1000) {
            return;
        }
        lastSubmitTime = System.currentTimeMillis();
        String realName = nameInput.getInputEditText().getText().toString();
        String idNumber = idNumberInput.getInputEditText().getText().toString();
        // The name is checked first, so with both fields empty only the name message appears; only
        // emptiness is checked here, with no format check.
        if (TextUtils.isEmpty(realName)){
            K3ToastUtils.showLong(mContext,"身份证姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idNumber)){
            K3ToastUtils.showLong(mContext,"身份证号不能为空");
            return;
        }

        // The button stays disabled until one of the response paths resets it or the dialog is
        // dismissed.
        confirmButton.setText("正在实名登记..");
        confirmButton.setEnabled(false);
        Map<String,String> map = new HashMap<>();
        map.put("user_id", CommonBackLoginInfo.getInstance().userId);
        map.put("id_number", idNumber);
        map.put("real_name",realName);
        // The request carries the name, the ID number, the user id from the shared login info and
        // realNameType.
        FuseHttpApi.requestRealNameAuth(mContext.getApplicationContext(), realName, idNumber,CommonBackLoginInfo.getInstance().userId,realNameType, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo response) {
                if (response != null) {
                    if (response.code != 0) {
                        // Code 4003 shows a confirm dialog with the server message. Its first
                        // button only closes it, and the second closes it and requests the
                        // customer-service page the same way the link in initView does. Any other
                        // nonzero code shows a toast. Both paths re-enable the confirm button.
                        if (response.code == 4003) {
                            confirmDialog = K3TipsConfirmDialog.Companion.create(mContext, "", response.msg, "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            }, "联系客服", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转客服页面
                                    if (confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                    FuseHttpApi.requestRealNameGmPage(mContext.getApplicationContext(), new K3RequestCallback() {
                                        @Override
                                        public void onResponse(K3ResultInfo response) {
                                            if (response != null) {
                                                if (response.code != 0) {
                                                    K3ToastUtils.showLong(mContext, response.msg);
                                                } else {
                                                    if (!TextUtils.isEmpty(response.data)) {
                                                        try {
                                                            JSONObject gmDataObj = new JSONObject(response.data);
                                                            String gmUrl = gmDataObj.getString("gm_url");
                                                            //  使用webActivity打开gm的url
                                                            FuseWebActivity.start(mContext, gmUrl);
                                                        } catch (JSONException e) {
                                                            K3Logger.e("解析gm url异常");
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            });

                            if (CommonBackLoginInfo.getInstance().login_real_name_enable_manual == 0) {
                                // The customer-service choice is removed when the manual option is
                                // off, matching the link in the form.
                                confirmDialog.setNegativeVisibility(View.GONE);
                            }
                            confirmDialog.show();
                            resetSubmitButton();
                        } else {
                            K3ToastUtils.showLong(mContext,response.msg);
                            resetSubmitButton();
                        }
                    }else {
                        // The success handling runs only when data is non-empty.
                        if (!TextUtils.isEmpty(response.data)) {
                            try {
                                JSONObject obj = new JSONObject(response.data);
                                // age, sex, real_name_status and real_name_msg are required, and a
                                // missing one throws JSONException into the catch below. age and
                                // sex are stored, and the game callback may already have fired,
                                // before the later keys are read.
                                int age = obj.getInt("age");
                                int sex = obj.getInt("sex");
                                CommonBackLoginInfo.getInstance().age = age;
                                CommonBackLoginInfo.getInstance().sex = sex;
                                // The game is told only about a positive age, through the
                                // "realName" function with AddictionInfo.createResult(age, false).
                                if (age > 0) {
                                    if (gameCallBack != null) {
                                        gameCallBack.extendFunctionOnFinish("realName", AddictionInfo.createResult(CommonBackLoginInfo.getInstance().age,false));
                                    }
                                }
                                // These defaults apply when addiction_cfg or either of its keys is
                                // absent: no interception and a null message.
                                int isInterceptLogin = 0;
                                String interceptMsg = null;
                                if (K3JSONObjectCategoryKt.hasJsonKey(obj, "addiction_cfg")) { // 防沉迷的配置
                                    JSONObject addictionObj = obj.getJSONObject("addiction_cfg");
                                    if (K3JSONObjectCategoryKt.hasJsonKey(addictionObj, "is_intercept_login")) {
                                        isInterceptLogin = addictionObj.getInt("is_intercept_login");
                                    }
                                    if (K3JSONObjectCategoryKt.hasJsonKey(addictionObj, "intercept_msg")) {
                                        interceptMsg = addictionObj.getString("intercept_msg");
                                        if (MetaDataUtil.getCopyRightFlag(mContext)) {
                                            interceptMsg = AddictionManager.getInstance().filterTipText(interceptMsg);
                                        }
                                    }
                                }
                                int realNameStatus = obj.getInt("real_name_status");
                                String realNameMsg = obj.getString("real_name_msg");
                                // Status 2 shows the server message in a separate tips dialog
                                // whose button only closes it. This runs in addition to the branch
                                // below, not instead of it.
                                if (realNameStatus == 2){

                                    final K3TipsDialog dialog = new K3TipsDialog(mContext);
                                    dialog.setContent(realNameMsg);
                                    dialog.setButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                                // The intercept dialog is built once, so its text comes from the
                                // first intercepting response, and its button ends the process
                                // with System.exit(0). This path neither dismisses the real-name
                                // dialog nor calls the result listener.
                                if (isInterceptLogin == 1){ // 拦截登录
                                    if (tipsDialog == null) {
                                        tipsDialog = new K3TipsDialog(mContext);
                                        tipsDialog.setContent(interceptMsg);
                                        tipsDialog.setButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (tipsDialog != null) {
                                                    tipsDialog.dismiss();
                                                }
                                                System.exit(0);
                                            }
                                        });
                                    }
                                    tipsDialog.show();
                                }

                                else {
                                    // Status 1 without interception shows a success toast and then
                                    // completes. Status 2 without interception shows the tips
                                    // dialog and also completes. Any status with
                                    // is_intercept_login 1 shows only the exit dialog.
                                    if (realNameStatus == 1){
                                        K3ToastUtils.showLong(mContext,"认证成功");
                                    }

                                    onSubmitSuccess();
                                }
                            } catch (JSONException e) {
                                // Reached when the data is not valid JSON or a required key is
                                // missing; the user sees a toast and can submit again.
                                Log.e("K3Log", "解析实名登记接口数据异常");
                                K3ToastUtils.showLong(mContext,"解析实名登记接口数据异常");
                                e.printStackTrace();
                                resetSubmitButton();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Posted through K3MainThreadExecutor. It restores the button so a reused dialog can submit
     * again, then dismisses the dialog and reports status 0.
     */
    private void onSubmitSuccess(){
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                confirmButton.setText("确认");
                confirmButton.setEnabled(true);
                dismiss();
                if (resultListener != null) {
                    resultListener.onResult(0, null);
                }
            }
        });
    }

    /**
     * Posted through K3MainThreadExecutor after a failed attempt; it leaves the dialog open and
     * the typed text in place.
     */
    private void resetSubmitButton(){
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                confirmButton.setText("确认");
                confirmButton.setEnabled(true);
            }

        });
    }

    /**
     * 显示返回按钮
     */
    public void showCloseButton(){
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideCloseButton(){
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the default close listener set in initView, including its status-2 report.
     */
    public void setCloseListener(View.OnClickListener listener){
        closeButton.setOnClickListener(listener);
    }

    /**
     * The listener is read when the default close runs and on success, so it may be set at any
     * time before either.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The text-change callbacks do nothing, so the clear icon does not follow typing and changes
     * only on focus or edit clicks.
     */
    @Override
    public void onInputBeforeChanged(View v, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onInputChanged(View v, CharSequence text, int start, int before, int count) {

    }

    @Override
    public void onInputAfterChanged(View v, Editable text) {

    }

    /**
     * Gaining focus shows the focus view, plus the clear icon if the field holds text. Losing
     * focus hides the focus view but leaves the clear icon as it is. The inputs are matched by
     * identity.
     */
    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        if (v == idNumberInput) {
            if (hasFocus) {
                idNumberInput.getFocusView().setVisibility(View.VISIBLE);
                if (idNumberInput.getInputEditText().getText().toString().length() > 0) {
                    idNumberInput.showRightImg();
                }
            } else {
                idNumberInput.getFocusView().setVisibility(View.GONE);
            }
        } else if (v == nameInput) {
            if (hasFocus) {
                nameInput.getFocusView().setVisibility(View.VISIBLE);
                if (nameInput.getInputEditText().getText().toString().length() > 0) {
                    nameInput.showRightImg();
                }
            } else {
                nameInput.getFocusView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * An edit click empties that input's text and hides its right icon, leaving its focus view
     * unchanged.
     */
    @Override
    public void onEditClick(View v) {
        if (v == idNumberInput) {
            idNumberInput.getInputEditText().setText("");

            idNumberInput.hideRightImg();
        } else if (v == nameInput) {
            nameInput.getInputEditText().setText("");
            nameInput.hideRightImg();
        }
    }
}
