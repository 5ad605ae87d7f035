/*
 * Finishes a channel login for the fused SDK. The channel result is copied into the shared
 * CommonBackLoginInfo singleton and sent to the server through FuseHttpApi, and fields from the
 * response are written back into that singleton. Based on those fields, login either succeeds at
 * once, goes through a real-name dialog first, or shows a blocking tip that can end the process.
 * On success, the login info is stored in FuseLoginStack, tracking is reported, and GameCallbacks
 * and the caller's listener are notified; then the post-login notice and teenager-mode dialogs
 * follow in a chain. On failure, the singleton may be rolled back to the last successful user
 * before -1 is reported.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.K3DataClient;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventAgent;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventKey;
import cn.draritro.apm.datasdk.entity.UserInfo;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.FuseLoginStack;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.entity.ParentModelBean;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.util.MinorModeDialog;
import cn.draritro.gamesdk.fuse.util.ModeProtectDialog;
import cn.draritro.gamesdk.fuse.util.NoticeAdDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.ParentPasswordDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.draritro.component.tools.category.K3JSONObjectCategoryKt.hasJsonKey;

/**
 * One shared instance that keeps some of its dialogs in fields. Click listeners created later read
 * those fields when the click happens, so they act on the most recently assigned dialog.
 */
public class LoginManager {

    /**
     * Set by getInstance on first use and then reused for the life of the process.
     */
    private static LoginManager instance = null;
    /**
     * Guest-limit confirm dialog from the forced real-name path. Each response that takes that
     * path replaces it, and both of its button listeners read this field.
     */
    private K3TipsConfirmDialog confirmDialog;
    /**
     * Only showOpenSuccessDialog uses this field. The other tip dialogs in this class are locals
     * that shadow this name inside their methods.
     */
    private K3TipsDialog tipsDialog;
    /**
     * Underage exit prompt built in checkRealName. Its retry and exit listeners dismiss whatever
     * this field holds when they are clicked.
     */
    private Dialog dialog;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LoginManager() {
    }

    /**
     * Creates the object on the first call and returns the same object on every later call.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Entry point after a channel SDK reports a login. A null result is only logged: no request is
     * sent and the listener is never called. Otherwise the channel user id, name and session data
     * go into the singleton, and cpUserId and statusCode get defaults until the server response
     * overwrites them.
     */
    public void loginWithResult(Activity activity, ChannelLoginResult loginResult, IResponse<JSONObject> loginListener) {
        if (loginResult != null) {
            CommonBackLoginInfo.getInstance().userId = loginResult.userId;
            CommonBackLoginInfo.getInstance().cpUserId = "";
            CommonBackLoginInfo.getInstance().userName = loginResult.userName;
            CommonBackLoginInfo.getInstance().statusCode = 0;
            CommonBackLoginInfo.getInstance().hasCheck = false;
            // The platform channel id comes from FuseSdk, not from the channel result.
            CommonBackLoginInfo.getInstance().platformChanleId = FuseSdk.getInstance()
                    .getChannelId();
            CommonBackLoginInfo.getInstance().sessionData = loginResult.userData;
            CommonBackLoginInfo.getInstance().hasCheck = true;
            // isChangeUser is stored before the request because reportLoginEvent and
            // onLoginSuccess read it later. It decides whether login tracking is skipped and which
            // game callback fires. Both branches send the same request.
            if (loginResult.isChangeUser) {
                CommonBackLoginInfo.getInstance().isChangeUser = true;
                requestLogin(activity, loginResult.userData, loginListener);
            } else {
                CommonBackLoginInfo.getInstance().isChangeUser = false;
                requestLogin(activity, loginResult.userData, loginListener);
            }
        } else {
            // Log only. The caller gets no callback on this path.
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "渠道登录结果参数loginResult为空");
        }
    }

    /**
     * 请求网络登录
     */
    private void requestLogin(Activity activity, final JSONObject json, final IResponse<JSONObject> loginListener) {

        // Clears the real-name mode and show count, ext, the skip flag and age before every
        // request, so a previous login's values do not survive a response that lacks those keys.
        // Mode 0 means no real-name step unless the response carries login_real_name_cfg.
        CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 0;
        CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = 0;
        CommonBackLoginInfo.getInstance().ext = "";
        CommonBackLoginInfo.getInstance().isSkipRealname = 0;
        CommonBackLoginInfo.getInstance().age = 0;
        // Everything below runs later in the response callback and works on the captured activity,
        // request JSON and listener.
        FuseHttpApi.requestFuseLogin(activity, json, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo result) {
                // Three flags the caller may put in the request JSON. isLoginFailCallBack defaults
                // to true, so the game gets onLoginFailed. actionChannelLoginUserInfo defaults to
                // 0 and is echoed back in the failure data. isResetLastLoginUserInfo defaults to
                // false, so there is no rollback.
                boolean isLoginFailCallBack = true;
                int actionChannelLoginUserInfo = 0;
                boolean isResetLastLoginUserInfo = false;
                try {
                    if (json != null) {
                        if (json.has("isLoginFailCallBack")) {
                            isLoginFailCallBack = json.getBoolean("isLoginFailCallBack");
                        }
                        if (json.has("actionChannelLoginUserInfo")) {
                            actionChannelLoginUserInfo = json.getInt("actionChannelLoginUserInfo");
                        }
                        if (json.has("isResetLastLoginUserInfo")) {
                            isResetLastLoginUserInfo = json.getBoolean("isResetLastLoginUserInfo");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed flag puts both booleans back to their defaults.
                    // actionChannelLoginUserInfo keeps any value read before the exception, and
                    // otherwise stays 0.
                    isResetLastLoginUserInfo = false;
                    isLoginFailCallBack = true;
                }
                JSONObject data = null;
                // Success needs code 0 and a non-empty data string. Code 0 with empty data takes
                // the failure branch and shows result.msg.
                if (result.code == 0 && !TextUtils.isEmpty(result.data)) {
                    // The periodic anti-addiction check stops before this user's config is
                    // applied. The heartbeat settings read below come from this response.
                    AddictionManager.getInstance()
                            .stopPeriodicCheck();
                    String tipMsg = "";
                    try {
                        // user_id, cp_user_id, guid, auth_code and is_reg_user are read with no
                        // presence check. If one is missing, a JSONException skips every later
                        // assignment in this block. The flow still goes on to reg_type, reporting
                        // and the real-name decision, with the values reset before the request.
                        data = new JSONObject(result.data);
                        CommonBackLoginInfo.getInstance().userId = data
                                .getString("user_id");
                        CommonBackLoginInfo.getInstance().cpUserId = data
                                .getString("cp_user_id");
                        CommonBackLoginInfo.getInstance().guid = data
                                .getString("guid");
                        CommonBackLoginInfo.getInstance().authCode = data
                                .getString("auth_code");
                        CommonBackLoginInfo.getInstance().isRegUser = data
                                .getInt("is_reg_user");

                        // Keys guarded by hasJsonKey and not reset before the request keep the
                        // singleton's earlier value when absent. Examples are isBindPhone,
                        // bindPhoneUrl and extChannelResp.
                        if (hasJsonKey(data, "is_bind_phone")) {
                            CommonBackLoginInfo.getInstance().isBindPhone = data
                                    .getInt("is_bind_phone");
                        }

                        if (hasJsonKey(data, "bind_phone_url")) {
                            CommonBackLoginInfo.getInstance().bindPhoneUrl = data
                                    .getString("bind_phone_url");
                        }

                        // ext_channel_resp is read as an object here. It is read again below as a
                        // string into ext, and that string is what onLoginSuccess hands to the
                        // listener.
                        if (hasJsonKey(data, "ext_channel_resp")) {
                            CommonBackLoginInfo.getInstance().extChannelResp = data
                                    .getJSONObject("ext_channel_resp");
                        }
                        if (data.has("")) {
                            JSONObject cpExt = new JSONObject(data
                                    .getString(""));
                            CommonBackLoginInfo.getInstance().cpExt = cpExt;
                        }

                        // 上报配置
                        if (hasJsonKey(data, "init_log_report")) {
                            JSONObject initLogReport = data.getJSONObject("init_log_report");
                            initLogReport.getInt("is_report");
                            initLogReport.getInt("report_before_days");
                            initLogReport.getInt("report_task_id");
                        }

                        if (hasJsonKey(data, "ext_channel_resp")) {
                            // getString returns the object's JSON text. For example, {"a":1} is
                            // stored as the string {"a":1}.
                            CommonBackLoginInfo.getInstance().ext = data.getString("ext_channel_resp");
                        }

                        // The skip value sets the mode: skip 0 gives mode 2, and any other value
                        // gives mode 1. freq becomes the show count. For example,
                        // {"skip":0,"freq":3} sets mode 2 and count 3, and {"skip":1,"freq":0}
                        // sets mode 1 and count 0.
                        if (hasJsonKey(data, "login_real_name_cfg")) {
                            JSONObject realNameCfg = data
                                    .getJSONObject("login_real_name_cfg");
                            int realNameForce = realNameCfg
                                    .getInt("skip");
                            if (realNameForce == 0) {
                                CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 2;
                            } else {
                                CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 1;
                            }

                            int realNameForceRemind = realNameCfg
                                    .getInt("freq");
                            CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = realNameForceRemind;
                        }

                        // realname_enable is reset on each parsed response, so forced real-name
                        // only applies when addiction_cfg sets it. The heartbeat fields are not
                        // reset and keep old values when absent.
                        CommonBackLoginInfo.getInstance().realname_enable = 0;
                        if (hasJsonKey(data, "addiction_cfg")) {
                            JSONObject addictionObj = data.getJSONObject("addiction_cfg");
                            if (hasJsonKey(addictionObj, "heartbeat_enable")) {
                                CommonBackLoginInfo.getInstance().heartbeat_enable = addictionObj.getInt("heartbeat_enable");
                            }
                            if (hasJsonKey(addictionObj, "heartbeat_interval")) {
                                CommonBackLoginInfo.getInstance().heartbeat_interval = addictionObj.getInt("heartbeat_interval");
                            }
                            if (hasJsonKey(addictionObj, "realname_enable")) {
                                CommonBackLoginInfo.getInstance().realname_enable = addictionObj.getInt("realname_enable");
                            }
                            if (hasJsonKey(addictionObj, "realname_msg")) {
                                // The realname_msg text becomes the body of the forced-path
                                // confirm dialog below.
                                CommonBackLoginInfo.getInstance().guest_limit_msg = addictionObj.getString("realname_msg");
                            }
                        }
                        // age has no presence check. A missing key throws here and leaves the 0
                        // set before the request. onLoginSuccess treats that 0 as under 18.
                        CommonBackLoginInfo.getInstance().age = data
                                .getInt("age");

                        // Not reset per request. The value 3 selects the tip-then-real-name path
                        // in both real-name branches below.
                        if (hasJsonKey(data, "real_name_status")) {
                            CommonBackLoginInfo.getInstance().real_name_status = data.getInt("real_name_status");
                        }

                        if (hasJsonKey(data, "real_name_msg")) {
                            // Used only as the tip dialog text when real_name_status is 3.
                            tipMsg = data.getString("real_name_msg");
                        }

                        if (hasJsonKey(data, "teenager_info")) {
                            // Stored as JSON text. checkTeenagerMode parses it after the notice
                            // dialogs, and it keeps its old value if the key is absent.
                            CommonBackLoginInfo.getInstance().teenager_info = data.getJSONObject("teenager_info").toString();
                        }
                        // 授权状态，默认为0
                        CommonBackLoginInfo.getInstance().agreementState = 0;
                        // agreementState becomes 1 only when init data has loaded and its settings
                        // status is 0. Otherwise it stays 0.
                        if (FuseInitManager.getInstance().initBean != null
                                && FuseInitManager.getInstance().initBean.data != null
                                && FuseInitManager.getInstance().initBean.data.settings != null
                                && FuseInitManager.getInstance().initBean.data.settings != null
                                && FuseInitManager.getInstance().initBean.data.settings.status == 0) {
                            CommonBackLoginInfo.getInstance().agreementState = 1;
                        }
                    } catch (JSONException e) {
                        // Fields assigned before the failing key are kept, and the flow continues.
                        e.printStackTrace();
                    }
                    // reg_type comes from the request JSON, not the response. It is read before
                    // reportLoginEvent, which passes it into the data client's UserInfo.
                    if (json != null && json.has("reg_type")) {
                        try {
                            CommonBackLoginInfo.getInstance().reg_type = json.getInt("reg_type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //发送埋点事件
                    reportLoginEvent(activity, CommonBackLoginInfo.getInstance().isChangeUser);

                    // realname_enable equal to 1 takes priority over the login_real_name_cfg mode.
                    // After that, mode 0 succeeds at once, and modes 1 and 2 go through the
                    // real-name check.
                    int realnameCfgMode = CommonBackLoginInfo.getInstance().loginRealNameCfgMode;
                    if (CommonBackLoginInfo.getInstance().realname_enable == 1) { // 是否强制实名认证
                        // On the forced path, onLoginSuccess is never called directly. Success
                        // waits for RealNameDialog to report a result in checkRealName.
                        if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                            K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                            tipsDialog.setContent(tipMsg);
                            tipsDialog.setButtonText("");
                            tipsDialog.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tipsDialog.isShowing()) {
                                        tipsDialog.dismiss();
                                    }
                                    checkRealName(activity, loginListener); // 走实名逻辑
                                }
                            });
                            tipsDialog.show();
                        } else {
                            // Stored in the field so that both button listeners can dismiss it.
                            confirmDialog = new K3TipsConfirmDialog(activity);
                            confirmDialog.setContent(CommonBackLoginInfo.getInstance().guest_limit_msg);
                            // The negative button finishes the activity and then System.exit(0)
                            // ends the process.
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
                            confirmDialog.setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }
                                    checkRealName(activity, loginListener);
                                }
                            });
                            confirmDialog.show();
                        }
                    } else if (realnameCfgMode == 0) { // 不强制实名认证
                        onLoginSuccess(activity, loginListener);
                    } else if (realnameCfgMode == 1 || realnameCfgMode == 2) { // 需要实名认证
                        boolean canShow = true;
                        // Only mode 1 with a show count of 0 asks K3FileHelper whether the
                        // real-name prompt may show again. Mode 2, or any non-zero count, always
                        // shows it. Example: skip 1 with freq 0 can suppress the prompt once it
                        // has been shown.
                        if (realnameCfgMode == 1 && CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount == 0) {
                            // 如果实名认证提示次数不为0，则永久为TRUE
                            canShow = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_FUSE_REAL_NAME_DIALOG());
                        }
                        if (canShow) {
                            if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                                K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                                tipsDialog.setContent(tipMsg);
                                tipsDialog.setButtonText("");
                                tipsDialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tipsDialog.isShowing()) {
                                            tipsDialog.dismiss();
                                        }
                                        checkRealName(activity, loginListener); // 走实名逻辑
                                    }
                                });
                                tipsDialog.show();
                            } else {
                                checkRealName(activity, loginListener);
                            }
                        } else {
                            // A suppressed prompt is treated as a completed login.
                            onLoginSuccess(activity, loginListener);
                        }
                    }
                } else {
                    // Failure branch: code is not 0, or the data is empty.
                    Log.e("commonsdk", "login err " + result.msg);
                    // Sends a tracking event with fixed codes before any dialog or callback.
                    EventTrackManager.getInstance().invokeTrackEvent(activity, 2, 20601);
                    if (MetaDataUtil.getCopyRightFlag(activity)) {
                        String msg = AddictionManager.getInstance()
                                .filterTipText(result.msg);
                        K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                        tipsDialog.setContent(msg);
                        tipsDialog.setButtonText("");
                        tipsDialog.setButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipsDialog.isShowing()) {
                                    tipsDialog.dismiss();
                                }
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                                System.exit(0);
                            }
                        });
                        tipsDialog.show();
                    } else {
                        //切换账号登录失败，数据恢复到上一次登录成功
                        if (isResetLastLoginUserInfo) {
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());
                            // Rollback for a failed switch. release clears the singleton, then the
                            // last successful user's info is restored from FuseLoginStack. If
                            // nothing is stored for that id, the game is told about the failure
                            // even when the request asked not to be.
                            CommonBackLoginInfo.getInstance().release();
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());

                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "最后一次登录成功的userId：" + FuseLoginStack.lastLoginUserId);
                            CommonBackLoginInfo commonBackLoginInfo = FuseLoginStack.getLoginInfo(FuseLoginStack.lastLoginUserId);
                            if (commonBackLoginInfo != null) {
                                CommonBackLoginInfo.getInstance().setLoginInfo(commonBackLoginInfo);
                                K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());
                            } else {
                                isLoginFailCallBack = true;
                            }
                            try {
                                data = new JSONObject();
                                // Read after the restore, so previousUserId is the restored user's
                                // id. The listener receives this object as its data.
                                data.put("previousUserId", CommonBackLoginInfo.getInstance().userId);
                                data.put("actionChannelLoginUserInfo", actionChannelLoginUserInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //游戏回调登录失败
                        if (isLoginFailCallBack) {
                            // Fires unless the request set isLoginFailCallBack to false and a
                            // stored login was found to restore. The listener then gets -1 and
                            // data, which is null unless a rollback ran.
                            GameCallbacks.getInstance().onLoginFailed(-1);
                        }

                        //登录结果回调
                        if (loginListener != null) loginListener.onResponse(-1, result.msg, data);

                        // The raw server message is shown after the callbacks.
                        K3ToastUtils.showLong(activity, result.msg);
                    }
                }
            }
        });
    }

    /**
     * Account switches skip all reporting. Otherwise the guid is saved to the fuse_guid
     * SharedPreferences file and to device storage, registration is reported when isRegUser is 1,
     * and login is reported to the media SDK, the data plugins, the data client and the data
     * center. requestLogin calls this before any real-name dialog, so reporting happens even if
     * the user then exits at that step.
     */
    public void reportLoginEvent(Activity activity, boolean isChangeUser) {
        // 是否属于切换账号
        if (isChangeUser) {
            K3Logger.d("是切换账号，不进行登录事件上报");
        } else {
            K3Logger.d("登录事件上报");
            CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();

            K3FileHelper.setStringToSp(activity, "fuse_guid", "guid", commonBackLoginInfo.guid);
            K3DeviceHelper.saveGuid(activity, commonBackLoginInfo.guid);
            // The register events are sent before the login events, and only for users the server
            // flags as newly registered.
            if (commonBackLoginInfo.isRegUser == 1) {//注册
                MediaSdk.getInstance().onRegister(activity);
                //for dataSDK plugin
                DataPluginManger.getInstance().onEventRegisterSuc();
            }
            //登录
            MediaSdk.getInstance().onUserLogin(activity, commonBackLoginInfo.cpUserId);
            //for dataSDK plugin
            DataPluginManger.getInstance().login(commonBackLoginInfo.cpUserId);
            //for dataSDK plugin
            DataPluginManger.getInstance().onEventLoginSuc();
            //k3数据统计
            K3DataClient.updateUserInfo(new UserInfo(commonBackLoginInfo.userId, commonBackLoginInfo.guid, commonBackLoginInfo.reg_type));
            K3DataClient.updateRoleInfo(null);
            DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_USER_LOGIN);
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(Activity activity, IResponse<JSONObject> listener) {
        // Reached directly from requestLogin and from checkRealName's result. The order is: store
        // the login for rollback, show the notice chain, call the game back, then call the
        // listener.
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "noticeLoginSuccess");
        // The entry saved into FuseLoginStack here is what requestLogin reads back by
        // lastLoginUserId when a later switch fails.
        CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();
        // 保存本次登录用户信息
        FuseLoginStack.putLoginInfo(CommonBackLoginInfo.copyNew(commonBackLoginInfo));

        //显示登录成功的公告
        showNoticeAfterLogin(activity);

        // In new login mode, a successful switch is reported only as onLogoutFinish, with
        // isLogined and checkUserOver cleared. A normal login sets isLogined and sends
        // onLoginFinish. In the other mode, a switch sends onReloginFinish(4, "") before
        // onLoginFinish.
        if (FuseSdk.getInstance().newLoginMode) {
            if (commonBackLoginInfo.isChangeUser) { // 切换账号的情况，只要调用onLogoutFinish回调就行
                commonBackLoginInfo.isLogined = false;
                commonBackLoginInfo.checkUserOver = false;

                K3Logger.d(K3LogMode.LOGIN_REGISTER, "noticeLoginSuccess -> logoutOnFinish");
                GameCallbacks.getInstance().onLogoutFinish(0L, "账号注销成功");
            } else {
                commonBackLoginInfo.isLogined = true;
                int channelId1 = MetaDataUtil.getPlatformChannelId(activity);
                // The platform channel id from manifest metadata picks the JSON builder. Ids 241
                // and 242 use toJsonForJunhai, and every other id uses toJsonAuthCode.
                if (channelId1 == 241 || channelId1 == 242) {
                    GameCallbacks.getInstance().onLoginFinish(commonBackLoginInfo.statusCode, commonBackLoginInfo.toJsonForJunhai());
                } else {
                    GameCallbacks.getInstance().onLoginFinish(commonBackLoginInfo.statusCode, commonBackLoginInfo.toJsonAuthCode());
                }
            }

            // 未成年信息提示
            if (MetaDataUtil.getCopyRightFlag(activity) && commonBackLoginInfo.age < 18) {
                showMinorNotice(activity);
            }

        } else {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, commonBackLoginInfo.toJson());
            if (CommonBackLoginInfo.getInstance().isChangeUser) {
                GameCallbacks.getInstance().onReloginFinish(4, "");
            }
            GameCallbacks.getInstance().onLoginFinish(CommonBackLoginInfo.getInstance().statusCode,
                    CommonBackLoginInfo.getInstance().toJson());

            // Here isLogined is set after the game callbacks, whereas new login mode sets it
            // before them.
            commonBackLoginInfo.isLogined = true;
        }
        if (listener != null) {
            JSONObject data = null;
            // The listener gets {"data": ext} only when ext is non-empty, otherwise null. The
            // value is a string, for example {"data":"{\"a\":1}"}.
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().ext)) {
                try {
                    data = new JSONObject();
                    data.put("data", CommonBackLoginInfo.getInstance().ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Code 0 marks success to the listener.
            listener.onResponse(0, "融合登录成功", data);
        }
    }

    /**
     * 显示未成年提示
     */
    private void showMinorNotice(final Activity activity) {

        // Single-button dialog whose button only dismisses it. It does not affect the rest of the
        // login flow.
        final K3TipsDialog tipsDialog = new K3TipsDialog(activity);
        tipsDialog.setContent("您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，每周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。");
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
    }

    /**
     * 登录公告
     * 如果有配置的话
     */
    private void showNoticeAfterLogin(final Activity activity) {
        // Returning here also skips checkTeenagerMode, so a finishing activity gets no
        // teenager-mode dialog.
        if (activity == null || activity.isFinishing()) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "登录公告 activity isFinishing");
            return;
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "showNoticeAfterLogin");
        InitBean initBean = FuseInitManager.getInstance().initBean;
        // With no notice configured, the chain goes straight to the teenager-mode check.
        if (initBean == null
                || initBean.data == null
                || initBean.data.notice == null) {

            K3Logger.d(K3LogMode.LOGIN_REGISTER, "showNoticeAfterLogin login_notice null");
            checkTeenagerMode(activity);
            return;
        }

        final String title = initBean.data.notice.title;
        final String content = initBean.data.notice.content;
        final int openType = initBean.data.notice.openType;
        final String linkUrl = initBean.data.notice.linkUrl;
        final String adText = initBean.data.notice.adText;
        final String adImageUrl = initBean.data.notice.adImageUrl;
        final int showFlag = initBean.data.notice.showFlag;

        boolean canShow = true; // 默认为可以经常提示
        // showFlag 0 shows the notice only while the after-login flag allows it. Any other value
        // shows it on every login.
        if (showFlag == 0) {
            canShow = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_AFTER_LOGIN_DIALOG());
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, canShow + "");

        //不需要经常提示，并且已经提示过的，后续将不再提示，直接走下一步
        if (!canShow) {
            // A suppressed notice still continues the chain.
            checkTeenagerMode(activity);
            return;
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "");

        // An empty image URL selects the text notice. Otherwise the image notice with its ad text
        // is shown.
        if (TextUtils.isEmpty(adImageUrl)) { // 文字公告
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "展示融合登录文字公告");
            final NoticeDialog2 noticeDialog = new NoticeDialog2(activity);
            noticeDialog.setTitle(title);
            noticeDialog.setContent(content);
            String btnText = TextUtils.isEmpty(linkUrl) ? "" : "";
            // The button dismisses the dialog, continues the chain, then opens the link. openType
            // 1 uses an external ACTION_VIEW intent, 0 uses FuseWebActivity, and other values open
            // nothing.
            noticeDialog.setLeftButton(btnText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }

                    checkTeenagerMode(activity);

                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (openType == 1) { // 浏览器打开
                            Uri uri = Uri.parse(linkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else if (openType == 0) { // WEB
                            FuseWebActivity.start(activity, linkUrl);
                        }
                    }
                }
            });
            noticeDialog.show();
        } else { // 带图公告
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "");
            final NoticeAdDialog adDialog = new NoticeAdDialog(activity,
                    adImageUrl, adText);
            // Tapping the image only opens the link. The dialog stays up, and only the close
            // button continues to the teenager-mode check.
            adDialog.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (openType == 1) { // 浏览器打开
                            Uri uri = Uri.parse(linkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else if (openType == 0) { // WEB
                            FuseWebActivity.start(activity, linkUrl);
                        }
                    }
                }
            });
            adDialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    checkTeenagerMode(activity);
                }
            });
            adDialog.show();
        }
    }

    /**
     * 登录成功后的信息弹窗显示完成之后，检查青少年模式
     */
    public void checkTeenagerMode(final Activity activity) {
        // Without teenager_info from the login response, nothing is shown.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().teenager_info)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "没有配置青少年信息");
            return;
        }

        final ParentModelBean parentModelBean = ParentModelBean.getInstance();
        // On a parse failure, a toast shows agreement_title. On success, user_status 1 shows the
        // protection dialog; otherwise the rules dialog is shown.
        boolean result = parentModelBean.parse(CommonBackLoginInfo.getInstance().teenager_info);
        if (result) {

            // The title is copied into the login info before either dialog is chosen.
            CommonBackLoginInfo.getInstance().teenerModeName = parentModelBean.title;
            if (parentModelBean.user_status == 1) {
                //已设置青少年模式
                showParentDialog(activity, parentModelBean);
            } else {
                //未设置青少年模式
                if (parentModelBean.rule_show_freq == 0) {
                    // With rule_show_freq 0, the rules dialog shows only while its once-only flag
                    // allows it. Other frequencies show it every time.
                    boolean showNotice = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_FUSE_LOGIN_PARENT_DIALOG());
                    if (!showNotice) {
                        return;
                    }
                }

                K3Logger.d(K3LogMode.LOGIN_REGISTER, "青少年模式弹框");
                final MinorModeDialog noticeDialog = new MinorModeDialog(activity);
                noticeDialog.loadHtml(parentModelBean.rule_content);
                // The mode button goes through showAgreementDialog, which requires the agreement
                // checkbox before the password dialog opens.
                noticeDialog.setModeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示密码框
                        showAgreementDialog(activity, noticeDialog, parentModelBean);

                    }
                });
                noticeDialog.show();
            }
        } else {
            K3ToastUtils.showShort(activity, parentModelBean.agreement_title + "");
        }
    }

    /**
     * 青少年模式弹框
     */
    private void showParentDialog(final Activity activity, final ParentModelBean parentModel) {
        // The protection dialog's close button ends the process when intercept_game is 1.
        // Otherwise it only dismisses the dialog.
        final ModeProtectDialog modeProtectDialog = new ModeProtectDialog(activity, parentModel);
        modeProtectDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeProtectDialog.dismiss();

                if (parentModel.intercept_game == 1) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    System.exit(0);
                }
            }
        });
        // The exit button swaps the protection dialog for a password dialog built with arguments
        // 2, 1. Closing the password dialog shows the same protection dialog again.
        modeProtectDialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeProtectDialog.dismiss();

                //显示密码框
                final ParentPasswordDialog passwordDialog = new ParentPasswordDialog(activity, 2, 1);
                passwordDialog.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passwordDialog.isShowing()) {
                            passwordDialog.dismiss();
                        }

                        //显示modeProtectDialog
                        modeProtectDialog.show();
                    }
                });
                passwordDialog.show();
            }
        });
        modeProtectDialog.show();
    }

    /**
     * 确认已同意协议后显示密码框
     */
    private void showAgreementDialog(final Activity activity, final MinorModeDialog modeDialog, final ParentModelBean parentModel) {

        // Leaves the rules dialog open and shows a toast until its checkbox is ticked.
        if (!modeDialog.checked) {
            K3ToastUtils.showLong(activity, "请先阅读并且同意" + parentModel.agreement_title);
            return;
        }

        if (modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        //展示密码框
        final ParentPasswordDialog passwordDialog = new ParentPasswordDialog(activity, 1, 1);
        passwordDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }

                modeDialog.show();
            }
        });
        passwordDialog.show();
    }

    /**
     * 显示实名认证弹框
     */
    private void checkRealName(final Activity activity, final IResponse<JSONObject> listener) {

        // Uses the game's callback object. Each retry builds a new RealNameDialog.
        RealNameDialog realNameDialog = new RealNameDialog(activity, GameCallbacks.getInstance().getGameCallBack());
        realNameDialog.useDefaultRealNameType();

        realNameDialog.setResultListener(new RealNameDialog.ResultListener() {
            @Override
            public void onResult(int agePass, String result) {
                // Mode 2 with agePass 2 blocks login. Retry calls checkRealName again, and exit
                // ends the process. Every other result, including mode 1 with agePass 2, counts as
                // success.
                if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && agePass == 2) { //未成年人实名完成要退出游戏
                    String msg = "";
                    // The channel name decides between the fixed message and
                    // login_real_name_close_msg.
                    if ("".equals(FuseSdk.getInstance()
                            .getChannelName())) {
                        msg = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
                    } else {
                        msg = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
                    }

                    // Assigned to the field, which the two listeners read when clicked.
                    dialog = K3TipsConfirmDialog.Companion.create(activity,
                            "", msg, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    checkRealName(activity, listener); // 走实名逻辑
                                }
                            }, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                    System.exit(0);

                                }
                            });
                    dialog.show();
                    return;
                }
                // Real-name success is reported to the data plugins before the normal success path
                // runs.
                DataPluginManger.getInstance().onEventRealNameSuc();
                onLoginSuccess(activity, listener);
            }
        });
        realNameDialog.show();
    }

    /*
      显示青少年模式提示框
     */
    public void showOpenSuccessDialog(final Activity activity, int type, int exitFlag) {
        // The title falls back to the fixed text when ParentModelBean has none.
        String msg = "";
        if (TextUtils.isEmpty(ParentModelBean.getInstance().title)) {
            msg = "";
        } else {
            msg = ParentModelBean.getInstance().title;
        }

        tipsDialog = new K3TipsDialog(activity);
        String content;
        // Type 1 shows open_success with the title as its heading. Any other type shows the title
        // text as the body.
        if (type == 1) {
            content = ParentModelBean.getInstance().open_success;
            tipsDialog.setTitle(msg + "");
        } else {
            content = msg + "";
        }
        tipsDialog.setContent(content);
        tipsDialog.setButtonText("");
        tipsDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsDialog.isShowing()) {
                    tipsDialog.dismiss();
                }
                // exitFlag 1 makes the button finish the activity and end the process. Other
                // values only dismiss the dialog.
                if (exitFlag == 1) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    System.exit(0);
                }
            }
        });
        tipsDialog.show();
    }
}
