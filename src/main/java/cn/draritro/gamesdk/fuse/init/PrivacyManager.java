/*
 * Runs the consent steps that come before game start and ends each path that gets through by
 * calling onComplete. The chain goes domain fetch, then downtime notice, then privacy config, then
 * the privacy dialog, then either the permission prompt or the age and addiction tips. Each
 * network step starts the next one from its callback, so the order is fixed by the callbacks and
 * not by the callers. A single shared instance keeps the privacy URL, the term URLs and the
 * permission dialog between calls. SharedPreferences keep the agreed policy version, the agreement
 * flag and the last time the permission prompt was shown, so later launches can skip steps. The
 * downtime notice, a privacy refusal and the permission-free paths can end the app or finish
 * early.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.K3DataClient;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventAgent;
import cn.draritro.apm.datasdk.datacenter.DataCenterEventKey;
import cn.draritro.component.tools.date.K3DateUtils;
import cn.draritro.component.tools.debug.K3DebugHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.file.K3FileUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.permission.K3PermissionsGrantActivity;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.gamesdk.base.inter.IRequestPermissionCallBack;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PermissionUtil;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;
import cn.draritro.gamesdk.fuse.media.plugins.LebianYunPlugin;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** 隐私政策协议管理.*/
public class PrivacyManager {

    /**
     * Holds the shared instance that getInstance creates on its first call; every later call
     * returns this same object.
     */
    private static PrivacyManager instance = null;

    /**
     * Set to true once the downtime notice is shown; nothing in this class resets it.
     */
    public boolean maintenanceNoticeShown = false;

    private boolean isInitialized = false;
    private boolean isChecking = false;

    /**
     * Filled either from the server privacy config or by buildPrivacyUrl; once it is non-empty,
     * buildPrivacyUrl returns it unchanged.
     */
    private String privacyUrl = null;

    /**
     * Holds term.person_url from the privacy config response and stays null until a response
     * carrying a "term" object has been parsed.
     */
    public String personInfoUrl = null;

    public String shareUrl = null;

    /**
     * 单例.
     * @return  {@link PrivacyManager}
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    private PrivacyManager() {

    }

    /**
     * Kept as a field so the button listeners can cancel the dialog that was built in the same
     * call; each permission prompt overwrites it.
     */
    private Dialog dialog;

    /**
     * Builds the URL only when none is cached, by appending four query parameters read from app
     * metadata to the base privacy address; a URL that came from the server is returned as is.
     */
    public String buildPrivacyUrl(Context context) {
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = HostFuse.BASIC_URL_YINSI
                    + "?spare=" + MetaDataUtil.getMaJiaFlag(context)
                    + "&vest_id=" + MetaDataUtil.getVestId(context)
                    + "&channel=" + MetaDataUtil.getChannelName(context)
                    + "&cate_id=" + MetaDataUtil.getGroupID(context);

        }
        return privacyUrl;
    }

    /** 隐私协议检测.
     * @param activity  {@link Activity}
     * @param onComplete
     */
    public void checkPrivacy(final Activity activity, final IResponse<String> onComplete,
                             final IResponse<Boolean> onShowYinsi) {
        // Only starts the chain; the result arrives later through the callbacks and not through a
        // return value.
        requestNotice(activity, onComplete, onShowYinsi);
    }

    private void requestNotice(final Activity activity, final IResponse<String> onComplete,
                                final IResponse<Boolean> onShowYinsi) {
        // The response is ignored, so the downtime notice check goes ahead whether or not the
        // domain fetch succeeded.
        FuseHttpApi.fetchDomains(activity, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo responseInfo) {
                showHaltNotice(activity, onComplete, onShowYinsi);
            }
        });
    }

    /**
     * Returns false when either string fails to parse with the "yyyy-MM-dd HH:mm:ss" pattern, so a
     * bad time never shows the notice.
     */
    private boolean isInTimeRange(Long now, String startTimeStr, String endTimeStr) {
        Date startTime = K3DateUtils.strToDate(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        Date endTime = K3DateUtils.strToDate(endTimeStr, "yyyy-MM-dd HH:mm:ss");
        if (startTime == null || endTime == null) {
            return false;
        }

        // Both ends are inclusive: if end parses to E ms, now == E passes (E < E+1) but now == E+1
        // fails.
        if (now >= startTime.getTime() && now < endTime.getTime() + 1) {
            return true;
        }
        return false;
    }

    private void showHaltNotice(final Activity activity, final IResponse<String> onComplete,
                                final IResponse<Boolean> onShowYinsi) {
        FuseHttpApi.requestDowntimeNotice(activity.getApplicationContext(), new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        JSONObject info = new JSONObject(result.data);
                        // getJSONObject and getString throw when a key is missing; the catch below
                        // logs it and the flow still goes on to the privacy config.
                        JSONObject helpInfo = info.getJSONObject("halt_notice");
                        final String startTime = helpInfo.getString("start_time");
                        final String endTime = helpInfo.getString("end_time");
                        String content = helpInfo.getString("content");
                        K3Logger.d(K3LogMode.INIT, "维护公告： start_time=" +
                                startTime + " end_time=" + endTime + " content=" + content);
                        // Inside the window the notice blocks start-up: the return below skips the
                        // privacy step, and the only button finishes the activity and ends the
                        // process.
                        if (isInTimeRange(System.currentTimeMillis(), startTime, endTime)){
                            K3Logger.d(K3LogMode.INIT, "弹出维护公告...");
                            maintenanceNoticeShown = true;
                            final NoticeDialog2 noticeDialog = new NoticeDialog2(activity);
                            noticeDialog.setTitle("公告");
                            noticeDialog.setContent(content);
                            noticeDialog.setLeftButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (noticeDialog != null && noticeDialog.isShowing()) {
                                        noticeDialog.dismiss();
                                    }
                                    activity.finish();
                                    System.exit(0);
                                }
                            });
                            noticeDialog.show();
                            return;
                        }
                    } else {
                        K3Logger.d("维护公告返回为空", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    K3Logger.d("维护公告解析异常：" + e.getMessage(), true);
                }
                // Reached when the data is empty, parsing fails, or the current time is outside
                // the window.
                fetchPrivacyConfig(activity, onComplete, onShowYinsi);
            }
        });
    }

    private void fetchPrivacyConfig(final Activity activity, final IResponse<String> onComplete,
                                    final IResponse<Boolean> onShowYinsi) {
        // With the cloud client flag set, the privacy request and dialog are skipped and the flow
        // goes straight to the permission step.
        if(MetaDataUtil.getYunClientEnable(activity)) {
            requestPermissions(activity, onComplete);
            return;
        }
        Log.d("K3Log", "获取隐私协议内容");
        // 获取隐私协议内容
        FuseHttpApi.requestPrivacyConfig(activity, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo responseInfo) {
                // Stays true unless the whole privacy object parses, so a failed request, a
                // non-zero code, empty data or a parse error all lead to the fallback dialog.
                boolean showDefault = true;
                if (responseInfo != null) {
                    if (responseInfo.code == 0 && !TextUtils.isEmpty(responseInfo.data)) {
                        Log.d("K3Log", "隐私协议内容：" + responseInfo.data);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.data);
                            JSONObject privacy = jsonObject.getJSONObject("privacy");
                            int enable = privacy.getInt("enable");
                            // The server URL replaces the cached privacyUrl even when enable is
                            // not 1.
                            privacyUrl = privacy.getString("url");
                            if (enable == 1) {
                                int version = privacy.getInt("version");
                                showPrivacyDialog(activity, privacyUrl, version, onComplete, onShowYinsi);
                            } else {
                                if(onShowYinsi != null){
                                    onShowYinsi.onResponse(0,"",true);
                                }
                                K3DataClient.onUserAgreed(activity);
                                requestPermissions(activity, onComplete);
                            }
                            JSONObject userProtocal = new JSONObject(responseInfo.data);
                            // optJSONObject returns null for a missing "term", so its absence
                            // skips this block instead of throwing; the raw object is stored in
                            // preferences as a string.
                            JSONObject termObj = userProtocal.optJSONObject("term");
                            if (termObj != null) {
                                personInfoUrl = termObj.optString("person_url");
                                shareUrl = termObj.optString("share_url");
                                K3FileHelper.setStringToSp(activity,
                                        "before_init_priavcy_urls", "urls", termObj.toString());
                            }
                            showDefault = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("K3Log", "隐私配置解析异常. " + e.getMessage());
                        }
                    }
                }
                if (showDefault) {
                    // The fallback uses version 1 and a null URL, so showPrivacyDialog builds the
                    // default URL.
                    showPrivacyDialog(activity, null, 1, onComplete, onShowYinsi);
                }
            }
        });
    }

    /** 隐私政策更新后，需重新签署.*/
    private Boolean shouldShowPrivacyDialog(Context context, int version) {
        // Compares the server version with the stored one, which defaults to 0; a higher version
        // is saved and the agreement flag is cleared. For example, stored 2 and server 3 saves 3
        // and returns true, while server 2 returns false and writes nothing.
        int oldVersion = K3FileHelper.getIntFromSp(context,
                "dialog_yinsi_show_count", "version", 0);
        if (version > oldVersion) {
            K3FileHelper.setIntToSp(context, "dialog_yinsi_show_count", "version", version);
            K3FileHelper.setBoolToSp(context, "dialog_yinsi_is_agree", "is_agree", false);
            return true;
        }
        return false;
    }

    private void showPrivacyDialog(final Activity activity, String url, final int version,
                                   final IResponse<String> onComplete,
                                   final IResponse<Boolean> onShowYinsi) {
        // Because of the short-circuit, a version bump alone forces the dialog; otherwise the
        // dialog shows only when the stored agreement flag is false.
        boolean needShowDialog = shouldShowPrivacyDialog(activity, version)
                || !K3FileHelper.getBoolFromSp(activity, "dialog_yinsi_is_agree", "is_agree");
        if (!needShowDialog) {
            if(onShowYinsi != null){
                onShowYinsi.onResponse(0,"",true);
            }
            requestPermissions(activity, onComplete);
            return ;
        }
        DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_PRIVACY,
                50502, "" + version);
        if (TextUtils.isEmpty(url)) {
            Log.d("K3Log", "获取隐私协议链接为空，使用默认链接");
            url = buildPrivacyUrl(activity);
        }
        K3Logger.d(K3LogMode.INIT, "显示隐私政策配置：url=" + url + ", version=" + version);
        // Agreeing records consent in several places and then continues to permissions; refusing
        // logs the event and exits.
        PrivacyDialog.show2(activity, null, url, true, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                if(onShowYinsi != null){
                    onShowYinsi.onResponse(0,"",true);
                }
                K3DataClient.onUserAgreed(activity);
                DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_PRIVACY,
                        50503, "" + version);
                DataPluginManger.getInstance().onEventAgreeYinSi();
                K3FileUtils.writeAppCache(activity, "yinsi_confirmed", "true");
                // This preference flag is what the agreement check above reads on the next launch,
                // so it keeps the dialog from reappearing for the same version.
                K3FileHelper.setBoolToSp(activity.getApplication(), "dialog_yinsi_is_agree", "is_agree", true);
                if (K3DebugHelper.isOwnDebug(activity)) {
                    K3Logger.LOG_DEBUG = true;
                }
                if (MetaDataUtil.getLBHotfixEnable(activity) || MetaDataUtil.getLBWeiClientEnable(activity)){
                    LebianYunPlugin.setPrivacyChecked(activity.getApplication());
                }
                requestPermissions(activity, onComplete);
            }

            @Override
            public void onRefuse() {
                DataCenterEventAgent.onEvent(DataCenterEventKey.SDK_PRIVACY,
                        50504, "" + version);
                // Finishing and exiting happen 500 ms later on the main thread rather than at
                // once.
                K3MainThreadExecutor.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        System.exit(0);
                    }
                }, 500);
            }
        });
    }

    private void requestPermissions(final Activity activity, final IResponse<String> onComplete) {
        if (MetaDataUtil.getCopyRightFlag(activity)) {
            showAgeTips(activity, onComplete);
            return;
        }
        int platform = MetaDataUtil.getPlatformChannelId(activity);
        // Strict compliance, the plugin or cloud client flags, or a platform id other than 0, 235,
        // 248 or 254 finish at once without asking for permissions.
        if (MetaDataUtil.isStrictHegui(activity)
                || MetaDataUtil.hasBaiduPlugin(activity)
                || MetaDataUtil.getYunClientEnable(activity)
                || MetaDataUtil.getCopyRightFlag(activity)
                || (platform != 0 && platform != 235
                && platform != 248
                && platform != 254)) {
            if (onComplete != null) {
                onComplete.onResponse(0, "", null);
            }
            return;
        }

        long lastTime = (long) K3FileHelper.getData(activity, "permission_tips_show_time", 0L);
        // 172,800,000 ms is 48 h; for example, a prompt last shown 50 h ago is valid again, and
        // one shown 10 h ago is not.
        boolean isValid = System.currentTimeMillis() - lastTime > 172800000;//超过48小时才再次弹出
        String[] PERMISSIONS = PermissionUtil.INSTANCE.getINIT_PERMISSIONS();
        boolean isExist = PermissionUtil.INSTANCE.existInManifest(activity, PERMISSIONS);
        // The prompt is skipped when every permission is already granted, when it was shown within
        // 48 h, or when the permissions are not declared in the manifest.
        if (K3PermissionsGrantActivity.checkAllPermissionsGranted(activity, PERMISSIONS)
                || !isValid || !isExist) {
            if (onComplete != null) {
                onComplete.onResponse(0, "", null);
            }
            return;
        } else {
            // The show time is saved before the dialog appears, so it counts as shown even if the
            // user never presses a button.
            K3FileHelper.setData(activity,"permission_tips_show_time",System.currentTimeMillis());
        }

        dialog = K3TipsConfirmDialog.create(activity, "请求权限提示",
                "我们将请求以下权限，为您提供服务  <br><br>"
                        + "设备IMEI权限：将用于标识您使用的设备，用于防止异常登录和账号找回，以保障您的账号安全",
                "同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // A stored time of 0 means the prompt was never shown, so the runtime
                        // request is made; otherwise the user is sent to the settings dialog,
                        // since an earlier request has already been made.
                        if (lastTime == 0){
                            PermissionUtil.INSTANCE.applyPermission(activity,
                                    PERMISSIONS, new IRequestPermissionCallBack() {
                                        @Override
                                        public void checkPermission(String[] grantedPermission,String[] noGrantedPermission) {
                                            // The granted event fires only when every requested
                                            // permission was granted; onComplete runs either way.
                                            if (grantedPermission != null
                                                    && grantedPermission.length == PERMISSIONS.length) {
                                                DataPluginManger.getInstance().onEventPermGranted();
                                            }
                                            if (onComplete != null) {
                                                onComplete.onResponse(0, "", null);
                                            }
                                        }
                                    });
                        } else {
                            PermissionUtil.INSTANCE.goSettingDialog(activity, new DialogInterface.
                                            OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // 校验权限是否全部通过了，如果是，直接触发授权成功
                                    if (K3PermissionsGrantActivity.
                                            checkAllPermissionsGranted(activity, PERMISSIONS)) {
                                        DataPluginManger.getInstance().onEventPermGranted();
                                    }
                                    if (onComplete != null) {
                                        onComplete.onResponse(0, "", null);
                                    }
                                }
                            }, PERMISSIONS);
                        }
                    }
                }, "不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining still completes the flow; no permission is requested.
                        dialog.cancel();
                        if (onComplete != null) {
                            onComplete.onResponse(0, "", null);
                        }
                    }
                });
        // While the activity is finishing, the dialog is not shown and neither button can call
        // onComplete.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 显示适齢提示.
     */
    private void showAgeTips(final Activity activity, final IResponse<String> onComplete) {
        // A null activity completes at once without showing either tip.
        if (activity == null) {
            if (onComplete != null) {
                onComplete.onResponse(0, "", null);
            }
            return ;
        }
        // The tip page is loaded from the bundled asset; agreeing leads to the addiction tip, and
        // refusing leaves the callback empty, so onComplete is not called on that path.
        PrivacyDialog.show2(activity, "适龄提示", "file:///android_asset/age.html", false,
                new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                showAddictionTips(activity, onComplete);
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * 显示防沉迷提示.
     */
    private void showAddictionTips(final Activity activity, final IResponse<String> onComplete) {
        if (activity == null) {
            if (onComplete != null) {
                onComplete.onResponse(0, "", null);
            }
            return ;
        }
        // onComplete is called only from onAgree here; the refuse handler does nothing.
        PrivacyDialog.show2(activity, "防沉迷提示", "file:///android_asset/addiction.html", false,
                new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                if (onComplete != null) {
                    onComplete.onResponse(0, "", null);
                }
            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
