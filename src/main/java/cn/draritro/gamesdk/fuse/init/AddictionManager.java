/*
 * Runs the anti-addiction flow for the logged-in role. A scheduled task reports online time to the
 * server at a fixed rate, and each response's addiction_cfg status decides the next step: a
 * forced-exit dialog, or a confirm dialog that leads to real-name verification. One shared
 * AddictionCallback parses those responses and reads the activity field set by startPeriodicCheck,
 * so that method must run before any report response arrives. Static dialog fields and the
 * realNameHandling flag stop a second confirm or real-name flow from stacking while one is open.
 * Separate entry points show a real-name dialog on demand and submit real-name data, sending the
 * server's answer to dialogs, toasts and the caller's callback.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.schedule.K3ScheduledWorker;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.AddictionInfo;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so the activity, scheduler, callback and dialogs are shared by every
 * caller of getInstance.
 */
public class AddictionManager {// 防沉迷

    /**
     * Activity most recently passed to startPeriodicCheck. The report task and AddictionCallback
     * read it when they run, not when they were created, so a later start call changes which
     * activity hosts the dialogs.
     */
    private Activity activity;

    private AddictionCallback callback;
    private RealNameDialog realNameVerifyDialog;
    /**
     * Created on the first periodic start and kept afterwards; startPeriodicCheck and
     * stopPeriodicCheck cancel it rather than replacing it.
     */
    public K3ScheduledWorker scheduler;
    /**
     * Exit dialog built once and reused. Its content is set only at creation, so later exit
     * responses show the first message again until dismissExitDialog clears this field.
     */
    private K3TipsDialog tipsDialog;
    /**
     * Static so the isShowing check in showConfirmDialog applies across all calls. It is replaced
     * with a new dialog whenever the previous one is no longer showing.
     */
    private static K3TipsConfirmDialog confirmDialog;
    /**
     * Dialog shown when verification is refused under the blocking mode. It is kept in a field so
     * its own button listeners can dismiss it.
     */
    private static Dialog realNameConfirmDialog;
    private static AddictionManager instance = null;

    private AddictionManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static AddictionManager getInstance() {
        if (instance == null) {
            instance = new AddictionManager();
        }
        return instance;
    }

    /**
     * 开始上报在线时长
     *
     * @param interval 上报时间 partner 1：定时器
     */
    public void startPeriodicCheck(Activity activity,int partner,int interval) {
        // A null activity returns at once and leaves any running schedule untouched.
        if (activity == null) {
            return;
        }

        this.activity = activity;

        // Only partner value 1 is handled. Any other value stores the activity and returns without
        // scheduling or reporting anything.
        switch (partner){
            case 1:
                if(scheduler == null){
                    scheduler = new K3ScheduledWorker(1);
                }

                // Cancelling before scheduling means a repeated call resets the timer instead of
                // adding a second periodic report.
                scheduler.cancel();
                // The first run waits one full interval, then the task repeats every interval
                // seconds. For an interval of 60, reports go out at 60s, 120s, 180s and so on.
                scheduler.invokeAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null) {
                                    callback = new AddictionCallback();
                                }
                                // The role data and the activity are read on each run, so changes
                                // made between runs are picked up.
                                FuseHttpApi.reportRoleOnlineTime(AddictionManager.this.activity, FuseSdk.getInstance().getRoleData(), callback);
                            }
                        },
                        interval,
                        interval,
                        TimeUnit.SECONDS);

                // 获取版权保护标志
                boolean isCopyrightProtect = MetaDataUtil.getCopyRightFlag(this.activity);
                if (isCopyrightProtect) {//请求版权保护上报
                    if (callback == null) {
                        callback = new AddictionCallback();
                    }
                    FuseHttpApi.reportPermissionRoleTime(activity, callback);
                }

                break;
        }

    }

    /**
     * Turns a report response into a dialog. Missing addiction_cfg, status or msg keys leave
     * status 0 and empty content, and no dialog is shown.
     */
    class AddictionCallback implements K3RequestCallback {
        @Override
        public void onResponse(K3ResultInfo resultInfo) {
            // A null result or empty data is ignored without any message.
            if (resultInfo != null && !TextUtils.isEmpty(resultInfo.data)) {
                try {
                    JSONObject data = new JSONObject(resultInfo.data);
                    int status = 0;//0 无  1 退出游戏 2 二次确认
                    String content = "";
                    if (K3JSONObjectCategoryKt.hasJsonKey(data,"addiction_cfg")) {
                        JSONObject addictionCfg = data.getJSONObject("addiction_cfg");
                        if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg,"status")) {
                            status = addictionCfg.getInt("status");
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg,"msg")) {
                            content = addictionCfg.getString("msg");
                        }
                    }
                    // 获取版权保护标志
                    boolean isCopyrightProtect = MetaDataUtil.getCopyRightFlag(activity);
                    if (isCopyrightProtect) {// 版权保护，过滤用语
                        content = filterTipText(content);
                    }
                    // Only status 1 and status 2 act. Any other value, including the default 0,
                    // falls through without a dialog.
                    if (status == 1) {//退出游戏
                        showExitDialog(activity, content);
                    } else if (status == 2) {//二次确认
                        showConfirmDialog(activity, content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 过滤提示文本
     * @param text
     * @return
     */
    public String filterTipText(String text){
        String replaceText = text;
        if(replaceText == null){
            replaceText = "";
        }

        // Each pattern uses greedy .+ between its anchor phrases. The whole span from the first
        // opening phrase to the last closing phrase is replaced by fixed wording, and text without
        // the phrases passes through unchanged.
        replaceText = replaceText.replaceAll("(法定节假日每日)+.+(时至)+.+(时向未成年人)+","法定节假日每日20时至21时向未成年人");
        replaceText = replaceText.replaceAll("(累计游戏时间不得超过)+.+(小时，)+","累计游戏时间不得超过1小时，");

        return replaceText;
    }


    /**
     * 显示退出弹窗
     */
    private void showExitDialog(final Activity activity, String content) {
        if (tipsDialog == null) {
            tipsDialog = new K3TipsDialog(activity);
            tipsDialog.setContent(content);

            // The button finishes the activity if it is not already finishing, then ends the
            // process with System.exit, so nothing runs after the click.
            tipsDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                    }

                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    System.exit(0);
                }
            });
        }
        // Show and countdown run on every exit response, including when the reused dialog is
        // already visible.
        tipsDialog.show();
        tipsDialog.startCountDown();

    }


    /**
     * Set on the confirm dialog's positive click and cleared when the real-name dialog reports
     * success or a non-blocking failure. While it is true, showConfirmDialog may build a dialog
     * but never shows one.
     */
    private static boolean realNameHandling = false;
    /**
     * 显示二次确认弹窗
     */
    private void showConfirmDialog(final Activity activity, String content) {
        // A new dialog replaces the old one unless the old one is showing. Repeated status 2
        // responses while it is open only call show and startCountDown again on the same dialog.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new K3TipsConfirmDialog(activity);
            confirmDialog.setContent(content);
            confirmDialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里弹出实名认证
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }

                    // The flag prevents a second real-name dialog from opening if the button is
                    // triggered again before the first one finishes.
                    if (!realNameHandling) {
                        realNameHandling = true;
                        showRealNameDialog(activity);
                    }
                }
            });
            // Declining finishes the activity and exits the process, just like the exit dialog.
            confirmDialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }

                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    System.exit(0);
                }
            });
        }

        if (!realNameHandling) {
            confirmDialog.show();
            confirmDialog.startCountDown();
        }

    }

    /**
     * 显示实名认证弹窗
     *
     * @param activity
     */
    private void showRealNameDialog(final Activity activity) {
        // Each call builds a new dialog with a close button. The dialog is held only by this
        // method, not by a field.
        RealNameDialog dialog = new RealNameDialog(activity, GameCallbacks.getInstance().getGameCallBack());
        dialog.showCloseButton();
        dialog.setResultListener(new RealNameDialog.ResultListener() {

            @Override
            public void onResult(int resultCode, String resultMsg) {
                // Result code 0 clears the flag, so a later status 2 response can show the confirm
                // dialog again.
                if (resultCode == 0) {// 实名完成
                    realNameHandling = false;
                    return;
                }

                // 不允许用户进行实名认证也不允许进行游戏
                if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && resultCode == 2) {
                    String content = "";
                    // The message is either a built-in text or the close message from the login
                    // info, chosen by comparing the channel name.
                    if (("").equals(FuseSdk.getInstance().getChannelName())) {
                        content = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
                    } else {
                        content = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
                    }

                    realNameConfirmDialog = K3TipsConfirmDialog.Companion.create(activity, "", content, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (realNameConfirmDialog.isShowing()) {
                                        realNameConfirmDialog.dismiss();
                                    }

                                    // Retrying keeps realNameHandling true, so confirm dialogs
                                    // stay hidden while the new real-name dialog is open.
                                    showRealNameDialog(activity);
                                }
                            }, "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (realNameConfirmDialog.isShowing()) {
                                        realNameConfirmDialog.dismiss();
                                    }

                                    if (!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                    // Refusing finishes the activity and ends the process.
                                    System.exit(0);
                                }
                            });
                    realNameConfirmDialog.show();
                } else {
                    realNameHandling = false;
                }
            }

        });
        dialog.show();
    }


    /**
     * Stops the reports but keeps the scheduler, so the next startPeriodicCheck reuses it.
     */
    public void stopPeriodicCheck() {
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    /**
     * Clearing the field makes the next exit response build a new dialog with that response's
     * message.
     */
    public void dismissExitDialog() {
        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            tipsDialog = null;
        }
    }

    /**
     * 显示实名认证弹窗
     *
     * @param context
     * @param mode
     */
    public void showRealNameVerify(final Context context, Integer mode) {
        // The field is reset first, so the check below always passes and a new dialog is built on
        // every call.
        realNameVerifyDialog = null;
        if (realNameVerifyDialog == null) {
            realNameVerifyDialog = new RealNameDialog(context, GameCallbacks.getInstance().getGameCallBack());
            // Mode 1 allows closing and every other value hides the close button. Mode must not be
            // null, because it is unboxed for this comparison.
            if (mode == 1)  //可关闭
                realNameVerifyDialog.showCloseButton();
            else //不可关闭
                realNameVerifyDialog.hideCloseButton();

            realNameVerifyDialog.useDefaultRealNameType();
            // Closing counts as skipping: isSkipRealname is set to 1 and the game receives a
            // realName result built from the stored age and false.
            realNameVerifyDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭弹窗
                    if (realNameVerifyDialog != null) {
                        realNameVerifyDialog.dismiss();
                    }

                    CommonBackLoginInfo.getInstance().isSkipRealname = 1;
                    // 回调结果
                    GameCallbacks.getInstance().onExtendFunctionFinish("realName",
                            AddictionInfo.createResult(CommonBackLoginInfo.getInstance().age,false));
                }
            });

            // 结果回调及隐藏弹窗
            realNameVerifyDialog.setResultListener(new RealNameDialog.ResultListener() {

                // This listener only dismisses the dialog, whatever the result code, and reports
                // nothing to the game itself.
                @Override
                public void onResult(int resultCode, String resultMsg) {

                    // 关闭弹窗
                    if (realNameVerifyDialog != null) {
                        realNameVerifyDialog.dismiss();
                    }


                }
            });

        }

        realNameVerifyDialog.show();
    }

    /**
     * 实名认证
     *
     * @param activity
     * @param extrasParams
     * @param callback
     */
    public void verifyRealName(final Activity activity, JSONObject extrasParams, final K3RequestCallback callback) {
        // Missing keys become empty strings through optString, and userId is passed on as the
        // mobile argument. A null extrasParams throws inside the try, is only logged, and callback
        // is never called.
        try {
            String realName = extrasParams.optString("realName");// 真实姓名
            String card = extrasParams.optString("idNumber");// 身份证号
            String mobile = extrasParams.optString("userId");
            submitRealName(activity, realName, card, mobile, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitRealName(final Activity activity, final String realName, String card, String mobile, final K3RequestCallback callback) {

        if (activity == null) {
            return;
        }
        // The request uses the application context, while the activity hosts every dialog and
        // toast shown from the response.
        FuseHttpApi.requestRealNameAuth(activity.getApplicationContext(), realName, card,
                mobile,
                0,
                new K3RequestCallback() {
                    @Override
                    public void onResponse(K3ResultInfo resultInfo) {
                        // A null result ends silently, and callback is not called.
                        if (resultInfo == null) {
                            return;
                        }

                        // Code 0 with empty data does nothing, and callback is not called.
                        if (resultInfo.code == 0) {
                            if (!TextUtils.isEmpty(resultInfo.data)) {
                                try {
                                    JSONObject resultData = new JSONObject(resultInfo.data);

                                    // getInt throws when age or sex is missing. That jumps to the
                                    // catch below and skips both the game result and callback.
                                    int age = resultData.getInt("age");
                                    int sex = resultData.getInt("sex");
                                    CommonBackLoginInfo.getInstance().age = age;
                                    CommonBackLoginInfo.getInstance().sex = sex;
                                    // The game is told the real-name result only for a positive
                                    // age.
                                    if(age > 0){
                                        GameCallbacks.getInstance().onExtendFunctionFinish("realName",
                                                AddictionInfo.createResult(CommonBackLoginInfo.getInstance().age,false));
                                    }

                                    int is_intercept_login = 0;
                                    String intercept_msg = null;

                                    if (K3JSONObjectCategoryKt.hasJsonKey(resultData, "addiction_cfg")) {
                                        JSONObject addiction_cfg = resultData.getJSONObject("addiction_cfg");

                                        if (K3JSONObjectCategoryKt.hasJsonKey(addiction_cfg, "is_intercept_login")) {
                                            is_intercept_login = addiction_cfg.getInt("is_intercept_login");
                                        }

                                        if (K3JSONObjectCategoryKt.hasJsonKey(addiction_cfg, "intercept_msg")) {
                                            intercept_msg = addiction_cfg.getString("intercept_msg");
                                        }
                                    }

                                    // Both keys are required. real_name_status 2 moves the
                                    // callback call into the dialog's button instead of calling it
                                    // directly.
                                    int real_name_status = resultData.getInt("real_name_status");
                                    String real_name_msg = resultData.getString("real_name_msg");

                                    if (real_name_status == 2) {
                                        final K3TipsDialog dialog = new K3TipsDialog(activity);
                                        dialog.setContent(real_name_msg);
                                        dialog.setButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                                if (callback != null) {
                                                    callback.onResponse(resultInfo);
                                                }
                                            }
                                        });
                                        dialog.show();
                                    }

                                    // When login is intercepted, the exit tip is shown even if the
                                    // status 2 dialog is also open, and its button ends the
                                    // process. In that case callback is reached only through the
                                    // status 2 dialog's button.
                                    if (is_intercept_login == 1) {  // 禁止登录
                                        final K3TipsDialog dialog = new K3TipsDialog(activity);
                                        dialog.setContent(intercept_msg);
                                        dialog.setButtonListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                // 点击确认时，退出游戏
                                                System.exit(0);
                                            }
                                        });
                                        dialog.show();
                                    } else {  // 允许登录
                                        if (real_name_status == 1) {
                                            K3ToastUtils.showLong(activity, "");
                                        }

                                        if (real_name_status != 2) { // 状态为2时已在弹窗中回调

                                            if (callback != null) {
                                                callback.onResponse(resultInfo);
                                            }

                                        }
                                    }

                                } catch (JSONException e) {
                                    K3Logger.e("");
                                    K3ToastUtils.showLong(activity, "");
                                    e.printStackTrace();
                                }

                            }
                        } else {

                            // Code 4003 shows a tip dialog with the server message that only
                            // dismisses itself. Any other failure code shows the message as a
                            // toast. Neither path calls callback.
                            if (resultInfo.code == 4003) {
                                //tips dialog
                                final K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                                tipsDialog.setContent(resultInfo.msg);
                                tipsDialog.setButtonText("");
                                tipsDialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tipsDialog.isShowing()) {
                                            tipsDialog.dismiss();
                                        }
                                    }
                                });

                                tipsDialog.show();
                            } else {
                                K3ToastUtils.showLong(activity, resultInfo.msg);
                            }
                        }
                    }
                });
    }

}
