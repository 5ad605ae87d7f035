/*
 * Runs the SDK's fusion initialization. startInit requests the server config and parses it into
 * initBean, then applies the report events, the tkid and the H5 token check. It then either runs
 * the forced-update flow (storage check, redirect lookup, download dialog, install) or clears the
 * cached update directory and shows the init notice. The outcome reaches GameCallbacks through an
 * InitCallback2, which also sets fuseInitState. One lazily created instance holds all shared
 * state: the two volatile init states, initBean, the downloader and dialogs, and the public flags
 * canRetry, autoContinue and forceExit. Update metadata is saved to SharedPreferences so a later
 * start can see that the game version changed, and retryInit can re-enter startInit up to three
 * times after a failure.
 */
package cn.draritro.gamesdk.fuse.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.file.K3FileUtils;
import cn.draritro.component.tools.file.K3SDCardUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.download.DownloadUtils;
import cn.draritro.component.tools.network.download.FileDownload;
import cn.draritro.component.tools.network.download.OnDownloadListener;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.entity.InitState;
import cn.draritro.gamesdk.fuse.entity.UpdateInfo;
import cn.draritro.gamesdk.fuse.entity.init.InitBean;
import cn.draritro.gamesdk.fuse.entity.init.NoticeConfig;
import cn.draritro.gamesdk.fuse.http.FuseHttpApi;
import cn.draritro.gamesdk.fuse.media.DataPluginManger;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.util.DownloadDialog;
import cn.draritro.gamesdk.fuse.util.NoticeAdDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;

import java.io.File;
import java.util.List;

/**
 * 处理初始化逻辑
 */
public class FuseInitManager {
    /**
     * The one shared instance, created by the first getInstance call and reused afterwards.
     */
    private static FuseInitManager instance = null;
    /**
     * Kept as a field so onNetworkChanged can pause and restart the same download that downloadApk
     * began. It stays null until the user starts a download.
     */
    private FileDownload apkDownloader;//apk下载器
    /**
     * Shared by showUpdateDialog, the download listener and onNetworkChanged, which all write
     * progress, speed text or install state to whatever dialog is stored here.
     */
    private DownloadDialog updateDialog; // 下载进度对话框
    /**
     * Held as a field so the low-storage dialog's own click listener can check and dismiss it.
     */
    private Dialog noticeDialog;

    /**
     * Set back to null at the start of every server response and replaced only when parsing
     * succeeds. After a failed request, getAgreementUrl, getUnionToken and showInitNotice
     * therefore see no config.
     */
    public InitBean initBean = null;
    /**
     * Set to false only when the server answers with a non-zero code other than -1, which stops
     * retryInit for good. Network failures (-1) leave it true, and nothing here sets it back to
     * true.
     */
    public boolean canRetry = true;

    private FuseInitManager() {
    }

    public static FuseInitManager getInstance() {
        if (instance == null) {
            instance = new FuseInitManager();
        }
        return instance;
    }

    /**
     * 根据不同类型获取协议文件路径
     */
    public String getAgreementUrl(long type) {
        // Returns an empty result as soon as any link in initBean.union.privacyCfg.gameCfgUrl is
        // missing. Otherwise it appends a query suffix chosen by type. For example, type 3 gives
        // the base URL plus "?&fw_doc_type=yinsi", and type 2 gives the base URL unchanged.
        if (initBean == null) {
            K3Logger.d("getAgreementUrl -> initBean = null");
            return "";
        }
        if (initBean.union == null) {
            K3Logger.d("getAgreementUrl -> initBean.union = null");
            return "";
        }
        if (initBean.union.privacyCfg == null) {
            K3Logger.d("getAgreementUrl -> initBean.union.privacy_cfg = null");
            return "";
        }
        if (initBean.union.privacyCfg.gameCfgUrl == null) {
            K3Logger.d("getAgreementUrl -> initBean.union.privacy_cfg.game_cfg_url = null");
            return "";
        }
        String suffix = null;
        if (type == 1) {
            suffix = "?&fw_doc_type=age";
        } else if (type == 2) {
            suffix = "";
        } else if (type == 3) {
            suffix = "?&fw_doc_type=yinsi";
        } else if (type == 4) {
            suffix = "?&fw_doc_type=person";
        } else if (type == 5) {
            suffix = "?&fw_doc_type=share";
        }
        return initBean.union.privacyCfg.gameCfgUrl + suffix;
    }

    /**
     * 融合初始化状态
     */
    private volatile InitState fuseInitState = InitState.READY;
    /**
     * SDK初始化状态
     */
    private volatile InitState sdkInitState = InitState.READY;


    /**
     * Written from outside this class when the underlying SDK finishes its own init.
     * isInitSuccessful and isInitializing combine it with fuseInitState.
     */
    public void setSdkInitState(InitState sdkInitState) {
        this.sdkInitState = sdkInitState;
    }

    /**
     * 判断初始化是否成功，具备登录的条件
     * H5游戏获取不到token时视为初始化失败
     */
    public boolean isInitSuccessful() {
        // Both checks are written as negated failure tests. The result is true only when
        // fuseInitState and sdkInitState are both SUC, and for an H5 game getUnionToken must also
        // give a non-empty token.
        if (FuseSdk.getInstance().isH5Game()) {
            return !(fuseInitState != InitState.SUC || sdkInitState != InitState.SUC || TextUtils.isEmpty(getUnionToken()));
        } else {
            return !(fuseInitState != InitState.SUC || sdkInitState != InitState.SUC);
        }
    }

    /**
     * True while either state is READY or DOING. So one FAIL with the other still DOING counts as
     * initializing, and only two settled states (SUC or FAIL) give false.
     */
    public boolean isInitializing() {
        if (fuseInitState == InitState.READY || fuseInitState == InitState.DOING || sdkInitState == InitState.READY || sdkInitState == InitState.DOING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives null, not an empty string, when initBean, union, tokenInfo or the token itself is
     * missing or empty. isInitSuccessful and the H5 check in requestInitConfig test it with
     * TextUtils.isEmpty.
     */
    public String getUnionToken() {
        if (initBean != null && initBean.union != null && initBean.union.tokenInfo != null && !TextUtils.isEmpty(initBean.union.tokenInfo.token)) {
            return initBean.union.tokenInfo.token;
        } else {
            return null;
        }
    }

    /**
     * 初始化融合
     */
    public void startInit(final Activity activity) {
        // A null activity returns without touching the state. The guard below only rejects DOING,
        // so a call after SUC or FAIL starts a new request; retryInit depends on this. Each
        // callback sets fuseInitState before notifying GameCallbacks, so listeners already see the
        // final state.
        if (activity == null) return;
        if (fuseInitState == InitState.DOING) {
            K3Logger.e("正在融合初始化，拒绝重复执行");
            return;
        } else {
            fuseInitState = InitState.DOING;
        }
        requestInitConfig(activity, new InitCallback2() {
            @Override
            public void onFail(String msg) {
                FuseInitManager.this.fuseInitState = InitState.FAIL;
                GameCallbacks.getInstance().onInitFailed(msg);
            }

            @Override
            public void onSuccess() {
                FuseInitManager.this.fuseInitState = InitState.SUC;
                GameCallbacks.getInstance().onInitSuccess("融合初始化成功");
            }
        });
    }

    /**
     * The update built from the latest response. The main-thread runnable that starts the update
     * flow reads this field.
     */
    private UpdateInfo pendingUpdate = null;

    /**
     * 请求初始化接口
     */
    private void requestInitConfig(final Activity activity, final InitCallback2 callback) {
        // Before the request, the saved last version is compared with the running game version. A
        // difference means the game changed since the info was saved, and event 80006 is reported
        // with the saved task data. Any exception from this check is only printed, so init goes
        // on.
        if (callback == null) return;
        UpdateInfo updateInfo = loadLocalUpdateInfo(activity);
        try {
            if (updateInfo != null && !TextUtils.equals(updateInfo.getLastAppVersion(), K3FileHelper.getGameVersion(activity))) {
                trackInitEvent(activity, 80006, updateInfo.getTaskId(), updateInfo.getUpdateUrl(), updateInfo.getUpdateType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Path of a response: failure codes end with onFail. Otherwise the data is parsed,
        // settings are applied, and the result forks into the update flow or the notice. Only
        // those two later steps call onSuccess.
        FuseHttpApi.requestFuseInit(activity, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                if (resultInfo == null) {
                    callback.onFail("");
                    return;
                }
                // Cleared before the code is checked, so a failed or unparsable response never
                // leaves the previous config in use.
                initBean = null;
                // A code of -1 is tracked with event 10002 and keeps retries allowed. Any other
                // non-zero code is tracked with 10003 and blocks retries through canRetry.
                if (resultInfo.code != 0) {// -1代表网络异常
                    if (resultInfo.code == -1) {
                        EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 1, 10002, resultInfo.msg);
                    } else {
                        canRetry = false;// 服务器返回错误时不再重试
                        EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 1, 10003, resultInfo.msg);
                    }
                    if (MetaDataUtil.getCopyRightFlag(activity)) {
                        resultInfo.msg = "";
                    } else {
                        resultInfo.msg = "" + resultInfo.msg;
                    }

                    K3Logger.e(K3LogMode.INIT, resultInfo.msg);
                    K3ToastUtils.showLong(activity, resultInfo.msg);
                    // autoContinue is also cleared on the parse-failure path, the no-update path,
                    // the low-storage dialog and the update cancel button. Nothing here sets it
                    // back to true.
                    autoContinue = false;
                    callback.onFail(resultInfo.msg);
                    return;
                }
                // A null result from parse is treated like a server failure: a toast, autoContinue
                // cleared and onFail.
                initBean = InitBean.parse(resultInfo.data);
                if (initBean == null) {
                    K3Logger.d(K3LogMode.INIT, "");
                    K3ToastUtils.showLong(activity, "");
                    autoContinue = false;
                    callback.onFail("");
                    return;
                }
                K3Logger.d(K3LogMode.INIT, "" + initBean);
                // Report events are forwarded to MediaSdk only when the config has a reportCfg.
                // Otherwise MediaSdk keeps whatever it had before.
                if (initBean.union != null && initBean.union.reportCfg != null) {
                    MediaSdk.getInstance().setReportEvents(initBean.union.reportCfg.events);
                }
                // Runs after initBean is assigned and before the H5 token check, so it happens
                // even when that check then fails the init.
                WxShareHelper.getInstance().initWxAppId(activity);
                if (FuseSdk.getInstance().isH5Game() && TextUtils.isEmpty(getUnionToken())) { //H5游戏如果获取不到token 就初始化失败
                    callback.onFail("");
                    return;
                }
                // The server tkid is stored only when the device has none saved yet, so the first
                // value received stays. It also goes into CommonParamMap so later shared request
                // parameters include it.
                if (initBean.union != null && !TextUtils.isEmpty(initBean.union.tkid)) { //tkid
                    if (TextUtils.isEmpty(K3DeviceHelper.getTKID(activity))) {
                        CommonParamMap.put("tkid", initBean.union.tkid);
                        K3DeviceHelper.saveTKID(activity, initBean.union.tkid);
                    }
                }
                // buildUpdateInfo returns null when there is no updateCfg. saveUpdateInfo then
                // writes nothing, shouldForceUpdate returns false, and the flow goes to the
                // no-update branch.
                pendingUpdate = buildUpdateInfo(activity, initBean);
                saveUpdateInfo(activity, pendingUpdate);
                // 上报检查更新事件
                DataPluginManger.getInstance().onEventCheckUpdate();
                // The update flow is posted to the main thread because it shows dialogs. The other
                // branch deletes any cached apks before moving straight to the notice.
                if (shouldForceUpdate(activity, pendingUpdate)) {
                    K3MainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            checkStorageAndUpdate(activity, pendingUpdate, callback);
                        }
                    });
                } else {
                    clearUpdateCache(activity);
                    autoContinue = false;
                    showInitNotice(activity, callback);
                }
            }
        });
    }

    /**
     * Copies the server update config into an UpdateInfo stamped with the current game version, so
     * the next start can detect a version change. isUpdate is always 1 here, which leaves
     * updateType in shouldForceUpdate to decide whether the update shows.
     */
    private UpdateInfo buildUpdateInfo(Activity activity, InitBean bean) {
        if (activity == null || bean == null || bean.union == null || bean.union.updateCfg == null) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.setLastAppVersion(K3FileHelper.getGameVersion(activity));
        info.setUpdateUrl(bean.union.updateCfg.updateUrl);
        info.setIsUpdate(1);
        info.setIsAutoCfg(0);
        info.setOldPackageId(Integer.parseInt(MetaDataUtil.get3kPackageId(activity)));
        info.setUpdateType(bean.union.updateCfg.updateType);
        info.setTaskId(Integer.parseInt(bean.union.updateCfg.taskId));
        info.setTitle(bean.union.updateCfg.title);
        info.setContent(bean.union.updateCfg.content);
        return info;
    }

    /**
     * Reads the same preference file and keys that saveUpdateInfo writes. A missing or empty
     * last_app_version means there is no record and gives null. Title and content are not stored,
     * so they stay unset on a loaded record.
     */
    private UpdateInfo loadLocalUpdateInfo(Activity activity) {
        if (activity == null) return null;
        SharedPreferences sp = activity.getSharedPreferences("app_init_update_info", Activity.MODE_PRIVATE);
        String lastVersion = sp.getString("last_app_version", null);
        if (TextUtils.isEmpty(lastVersion)) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.setLastAppVersion(lastVersion);
        info.setUpdateUrl(sp.getString("update_url", ""));
        info.setIsUpdate(sp.getInt("is_update", 0));
        info.setIsAutoCfg(sp.getInt("is_auto_cfg", 0));
        info.setOldPackageId(sp.getInt("old_package_id", 0));
        info.setUpdateType(sp.getInt("update_type", 0));
        info.setTaskId(sp.getInt("task_id", 0));
        return info;
    }

    /**
     * apply writes asynchronously. The rest of the current request uses the in-memory
     * pendingUpdate rather than the saved copy.
     */
    private void saveUpdateInfo(Activity activity, UpdateInfo info) {
        if (activity == null || info == null) return;
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_init_update_info", Activity.MODE_PRIVATE).edit();
        editor.putString("last_app_version", info.getLastAppVersion());
        editor.putString("update_url", info.getUpdateUrl());
        editor.putInt("is_update", info.getIsUpdate());
        editor.putInt("is_auto_cfg", info.getIsAutoCfg());
        editor.putInt("old_package_id", info.getOldPackageId());
        editor.putInt("update_type", info.getUpdateType());
        editor.putInt("task_id", info.getTaskId());
        editor.apply();
    }

    /**
     * False unless isUpdate is 1. With updateType 2, the local update-dialog record from
     * dialogCanShow decides. Any other type, such as 1, always shows the update.
     */
    private boolean shouldForceUpdate(Activity activity, UpdateInfo info) {
        if (activity == null || info == null || info.getIsUpdate() != 1) {
            return false;
        }
        boolean showUpdate = true;
        if (info.getContent() != null) {
            info.setContent(info.getContent().replace("", "<font").replace("", "</font><br/>"));
        }
        if (info.getUpdateType() == 2) {
            showUpdate = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_UPDATE_DIALOG());
        }
        K3Logger.e(K3LogMode.INIT, "执行检查强更配置..." + showUpdate);
        return showUpdate;
    }

    private void checkStorageAndUpdate(final Activity activity, final UpdateInfo info, final InitCallback2 callback) {
        // Free space under "apks" below 300 * 1024 * 1024 = 314,572,800 bytes shows a blocking
        // notice. A value of -1 is treated as unknown and lets the download go ahead. For example,
        // 200 MB free shows the notice, while -1 goes straight to event 80001 and the download.
        long freeSpace = K3SDCardUtils.getFreeSpace(activity, "apks");
        // 300MB
        boolean isFreeInsufficient = freeSpace != -1 && freeSpace < 300 * 1024 * 1024;
        if (isFreeInsufficient) {
            // 手机内存不足
            noticeDialog = NoticeDialog.newNoticeDialog(activity, null, "", "手机内存不足，请及时清理内存更新到新版本", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoContinue = false;
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                    // Type 1 is the mandatory case: closing the notice finishes the activity and
                    // ends the process. Other types skip the update and move on to the init
                    // notice.
                    if (info.getUpdateType() == 1) {
                        activity.finish();
                        System.exit(0);
                    } else {
                        K3Logger.d(K3LogMode.INIT, "内存不足，跳过更新");
                        K3MainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                showInitNotice(activity, callback);
                            }
                        });
                    }
                }
            }, "", null);
            noticeDialog.show();
        } else {
            trackInitEvent(activity, 80001, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
            downloadUpdateApk(activity, info, callback);
        }
    }

    private void downloadUpdateApk(final Activity activity, final UpdateInfo info, final InitCallback2 callback) {
        // 准备下载apk
        if (info == null || info.getIsUpdate() != 1) {
            // Every early exit here reports success, so a missing URL or save directory never
            // blocks init. The user only sees a toast.
            callback.onSuccess();
            return;
        }
        if (TextUtils.isEmpty(info.getUpdateUrl())) {
            Toast.makeText(activity, "下载链接为空，请联系客服", Toast.LENGTH_LONG).show();
            callback.onSuccess();
            return;
        }
        final String savePath = K3SDCardUtils.getPrivatePath(activity, "k3sdk_update_apks");
        if (savePath == null) {
            Toast.makeText(activity, "下载保存的目录路径为空", Toast.LENGTH_LONG).show();
            callback.onSuccess();
            return;
        }
        // 获取重定向后的最终下载地址
        DownloadUtils.getFinalRedirectUrl(info.getUpdateUrl(), new DownloadUtils.IResponse() {
            @Override
            public void onResponse(int resultCode, String finalUrl) {
                // When the redirect lookup fails, the original URL is used instead. The save
                // directory is also deleted, which drops any apk cached under a name from an
                // earlier URL.
                if (resultCode != 0) {
                    finalUrl = info.getUpdateUrl();
                    K3FileUtils.deleteDirectory(savePath);
                }
                final File updateFile = new File(savePath);
                // Creates the directory when it is missing. The isFile test also sends a plain
                // file at that path to mkdirs.
                if (!updateFile.exists() || updateFile.isFile()) {
                    updateFile.mkdirs();
                }
                // The name is the MD5 of the final URL plus "_.apk", so the same URL maps to the
                // same file on every start. That lets showUpdateDialog find a download that
                // finished earlier, until clearUpdateCache removes it.
                final String apkName = K3EncryptionHelper.encodeByMD5(finalUrl) + "_.apk";
                final File apkFile = new File(savePath, apkName);
                K3Logger.d("apk update url : " + finalUrl);
                K3Logger.d("apk downfile : " + apkFile.getAbsolutePath());
                K3MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(activity, updateFile, apkFile, info, callback);
                    }
                });
            }
        });
    }

    private void clearUpdateCache(Activity activity) {
        // Deletes the whole apk directory used by downloadUpdateApk. It runs whenever a response
        // needs no update.
        final String savePath = K3SDCardUtils.getPrivatePath(activity, "k3sdk_update_apks");
        K3FileUtils.deleteDirectory(savePath);
    }

    private void showUpdateDialog(final Activity activity, final File updateFile, final File apkFile, final UpdateInfo info, final InitCallback2 callback) {
        // Has two branches. If the hashed apk exists, the dialog opens straight in install state;
        // otherwise it shows cancel and confirm buttons. The install click never calls the
        // callback, so init stays DOING while the user installs.
        updateDialog = new DownloadDialog(activity, info);
        if (K3SDCardUtils.isApkFileExists(apkFile)) {
            K3Logger.d("本地已存在安装文件，展示安装界面");
            updateDialog.showInstallState(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    K3FileHelper.installPackage(activity, apkFile);
                    trackInitEvent(activity, 80005, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
                    // 上报点击安装事件
                    DataPluginManger.getInstance().onEventClickInstall();
                }
            });
        } else {
            K3Logger.d("本地不存在安装文件，展示更新提示框");
            // apk文件不存在，需要显示更新
            updateDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reports event 80002. Type 1 then ends the process; other types
                    // continue to the init notice without updating.
                    trackInitEvent(activity, 80002, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    autoContinue = false;
                    if (info.getUpdateType() == 1) {
                        activity.finish();
                        System.exit(0);
                    } else {
                        showInitNotice(activity, callback);
                    }
                }
            });
            updateDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String gameTapTapId = MetaDataUtil.getTapTapAppId(activity);
                    // The apk is downloaded here when metadata has no TapTap app id or the channel
                    // id is not zero. Otherwise the store page is opened and success is reported
                    // at once, with no download.
                    if (TextUtils.isEmpty(gameTapTapId) || FuseSdk.getInstance().getChannelId() != 0) {
                        // 非TapTap渠道
                        if (updateDialog != null) {
                            updateDialog.showProgress();
                        }
                        downloadApk(activity, info, updateFile.getAbsolutePath(), apkFile);
                        trackInitEvent(activity, 80003, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
                        // 上报开始下载事件
                        DataPluginManger.getInstance().onEventClickDownload();
                    } else {
                        // TapTap渠道-跳转后回调初始化成功
                        // 判断是否已安装TapTap
                        if (isTapTapInstalled(activity)) {
                            // 通过TapTap打开应用详情
                            Uri deepLink = Uri.parse("taptap://taptap.com/app?app_id=" + gameTapTapId + "&source=outer|update；");
                            // Uses the store app's deep link when isTapTapInstalled finds it, and
                            // the web page for the same app id when it does not.
                            Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                            activity.startActivity(intent);
                        } else {
                            // 未安装TapTap时打开网页链接
                            Uri deepLink = Uri.parse("https://www.taptap.com/app/" + gameTapTapId);
                            Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                            activity.startActivity(intent);
                        }
                        callback.onSuccess();
                    }
                }
            });
        }
        updateDialog.show();
    }

    /**
     * 下载apk包
     *
     * @param savePath 保存到private路径
     */
    private void downloadApk(final Activity activity, final UpdateInfo info, String savePath, final File apkFile) {
        // Downloads into "temp.apk" inside the save directory. end renames it to the hashed
        // apkFile, so that name appears only for a finished download, which the existence check in
        // showUpdateDialog depends on.
        apkDownloader = new FileDownload(activity, 5, info.getUpdateUrl(), savePath, "temp.apk");
        apkDownloader.setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void start(long fileSize) {
            }

            @Override
            public void downloading(long speed, int progress) {
                if (updateDialog != null) {
                    updateDialog.updateSpeed(speed);
                    updateDialog.setProgress(progress);
                }
            }

            @Override
            public void end(String savePath) {
                // On completion, event 80004 is tracked, the temp file is renamed, and the dialog
                // switches to install state with the same install listener as the cached-file
                // branch.
                trackInitEvent(activity, 80004, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
                // 上报下载完成事件
                DataPluginManger.getInstance().onEventDownloadSuc();
                File updateFile = new File(savePath);
                updateFile.renameTo(apkFile);
                if (updateDialog != null) {
                    updateDialog.showInstallState(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            K3FileHelper.installPackage(activity, apkFile);
                            trackInitEvent(activity, 80005, info.getTaskId(), info.getUpdateUrl(), info.getUpdateType());
                            // 上报点击安装事件
                            DataPluginManger.getInstance().onEventClickInstall();
                        }
                    });
                }
            }

            @Override
            public void error(String errorInfo) {
                // An error only logs and shows a toast. The dialog stays open and the callback is
                // not called, so init waits until onNetworkChanged restarts the download or the
                // user leaves.
                K3Logger.e(errorInfo);
                K3ToastUtils.showLong(activity, errorInfo);
            }
        });
        apkDownloader.start();
    }

    /**
     * 判断本机是否已安装tapTap应用
     */
    private boolean isTapTapInstalled(Context activity) {
        // Goes through the full installed-package list, looking for the exact package name
        // "com.taptap".
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if ("com.taptap".equals(packages.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络状态变化时继续或暂停apk下载
     */
    public void onNetworkChanged(boolean isConnected) {
        // Does nothing until downloadApk has created a downloader. On reconnect it calls start
        // again on that same downloader; on disconnect it pauses and replaces the speed text with
        // a message.
        K3Logger.d("connected=" + isConnected);
        if (isConnected) {
            if (apkDownloader != null) {
                apkDownloader.start();
            }
        } else {
            if (apkDownloader != null) {
                apkDownloader.pause();
                if (updateDialog != null) {
                    updateDialog.setSpeedText("网络已断开，请联网重试");
                }
            }
        }
    }

    /**
     * Set from the notice config every time showInitNotice runs. The notice dialogs' click
     * handlers read it to choose between exiting and continuing.
     */
    public boolean forceExit = false;

    /**
     * Public and starts true. Several init paths clear it, and this class never sets it back.
     */
    public boolean autoContinue = true;

    /**
     * 展示初始化公告
     */
    private void showInitNotice(final Activity activity, final InitCallback2 callback) {
        // No notice config, or an activity that is finishing, counts as nothing to show and
        // reports success at once.
        if (initBean == null || initBean.union == null || initBean.union.notice == null) {
            callback.onSuccess();
            return;
        }

        if (activity == null || activity.isFinishing()) {
            callback.onSuccess();
            return;
        }

        try {
            final NoticeConfig notice = initBean.union.notice;
            final String title = notice.title;
            final String content = notice.content;
            final int actionType = notice.actionType; // 0-H5 1-浏览器
            final String actionUrl = notice.actionUrl;
            final String adParam = notice.adParam; // 广告参数
            final String imageUrl = notice.imageUrl; // 广告图
            // showStatus为0且非强制退出时，由本地记录决定是否展示
            int showStatus = notice.showStatus;
            forceExit = notice.forceExit == 1;
            // The notice shows when forceExit is on, when showStatus is non-zero, or when the
            // local after-init dialog record allows it. For example, showStatus 0 with forceExit 0
            // depends only on dialogCanShow.
            if (forceExit || showStatus != 0 || K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_AFTER_INIT_DIALOG())) {
                // With no image URL a text dialog is used; otherwise an image ad dialog is used
                // instead.
                if (TextUtils.isEmpty(imageUrl)) {
                    K3Logger.d(K3LogMode.INIT, "展示融合初始化文字公告");
                    final NoticeDialog2 dialog = new NoticeDialog2(activity);
                    dialog.setTitle(title);
                    dialog.setContent(content);
                    dialog.setLeftButton(TextUtils.isEmpty(actionUrl) ? "" : "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In forced mode this button never calls the callback. A URL with
                            // actionType 1 opens it in the browser and ends the process, and
                            // actionType 0 opens the in-app web page while the dialog stays. With
                            // no URL the process ends.
                            if (forceExit) {
                                if (!TextUtils.isEmpty(actionUrl)) {
                                    if (actionType == 1) {
                                        Uri deepLink = Uri.parse(actionUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                                        activity.startActivity(intent);
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        activity.finish();
                                        System.exit(0);
                                    } else if (actionType == 0) {
                                        FuseWebActivity.start(activity, actionUrl);
                                    }
                                } else {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    activity.finish();
                                    System.exit(0);
                                }
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Not forced: actionType 1 reports success first, then opens the
                                // browser after a 1000 ms delay. actionType 0 passes the callback
                                // to FuseWebActivity so it finishes the init. With no URL, success
                                // is reported at once.
                                if (!TextUtils.isEmpty(actionUrl)) {
                                    if (actionType == 1) {
                                        callback.onSuccess();
                                        K3MainThreadExecutor.executeDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Uri deepLink = Uri.parse(actionUrl);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                                                activity.startActivity(intent);
                                            }
                                        }, 1000L);
                                    } else if (actionType == 0) {
                                        FuseWebActivity.start(activity, actionUrl, callback);
                                    }
                                } else {
                                    callback.onSuccess();
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    K3Logger.d(K3LogMode.INIT, "");
                    final NoticeAdDialog adDialog = new NoticeAdDialog(activity, imageUrl, adParam);
                    adDialog.setImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An image click only opens the link and leaves the dialog and the
                            // init pending. Only the close button finishes init or exits.
                            if (!TextUtils.isEmpty(actionUrl)) {
                                if (actionType == 1) {
                                    Uri deepLink = Uri.parse(actionUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                                    activity.startActivity(intent);
                                } else if (actionType == 0) {
                                    FuseWebActivity.start(activity, actionUrl);
                                }
                            }
                        }
                    });
                    adDialog.setCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (adDialog.isShowing()) {
                                adDialog.dismiss();
                            }
                            if (forceExit) {
                                activity.finish();
                                System.exit(0);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    });
                    adDialog.show();
                }
            } else {
                callback.onSuccess();
            }
        } catch (Exception e) {
            // Any exception while reading the notice or building its dialogs counts as no notice
            // and reports success, so a malformed notice never fails init.
            e.printStackTrace();
            K3Logger.e(K3LogMode.INIT, "融合公告解析出现异常. " + e.getMessage());
            callback.onSuccess();
        }
    }

    /**
     * 上报更新相关事件
     */
    private void trackInitEvent(Context context, int eventId, int taskId, String updateUrl, int updateType) {
        K3Logger.d("" + eventId);
        // Update events go to category 8, with taskId and updateType turned into strings and a
        // fixed "0" in between.
        EventTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), 8,
                eventId, "" + taskId, "0", updateUrl, "" + updateType);
    }

    // 记录重试次数
    private int retryCount = 0;

    /**
     * 重新初始化融合（初始化失败时重试）
     */
    public void retryInit(Activity activity) {
        // Needs a prior FAIL and canRetry still true. retryCount is never reset, even after a
        // later success, so there are at most three retries for the life of the instance. After
        // that only a toast is shown.
        if (fuseInitState == InitState.FAIL && canRetry) {// 融合初始化运行一次且失败时才尝试重新初始化
            if (retryCount < 3) {
                retryCount++;
                K3Logger.e("发起登录失败：原因是融合初始化失败，开始第（" + retryCount + "）次重新执行初始化操作...");
                startInit(activity);
            } else {
                K3Logger.e("发起登录失败：initBean is null");
                K3ToastUtils.showLong(activity, "");
            }
        }
    }

    /**
     * 融合初始化回调接口
     */
    public interface InitCallback2 {
        /**
         * Also called when the update or notice step is skipped, fails or leads to the store page.
         * It means init may proceed, not that an update was installed.
         */
        void onSuccess();

        void onFail(String msg);
    }
}
