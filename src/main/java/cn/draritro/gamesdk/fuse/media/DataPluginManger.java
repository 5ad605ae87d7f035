/*
 * Forwards analytics events to a single IDataPlugin, created only when the manifest meta-data flag
 * FUSE_THINKINGDATA_ENABLE is true; otherwise every event call does nothing. It also detects an
 * upgrade install: clicking download or install stores the current version code and a timestamp in
 * shared preferences, and at initSdk a higher running version code counts as a successful install,
 * so an install event with the elapsed seconds is sent and the stored values are cleared.
 * attachBaseContext must run before initSdk, because it sets the plugin, context and launch time
 * that later calls check.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.fuse.media.plugins.ThinkingDataPlugin;

public class DataPluginManger {
    /**
     * Created lazily by the first getInstance call and shared after that.
     */
    private static DataPluginManger instance = null;
    private IDataPlugin mDataPlugin = null;

    /**
     * Set only when the plugin is enabled; while it is null, every shared-preference step returns
     * early.
     */
    private Context context;//sp要存在里边
    /**
     * Taken at attach time and used as the end point of the install duration.
     */
    private long launchTime = 0;

    public static DataPluginManger getInstance() {
        if (instance == null) {
            instance = new DataPluginManger();
        }
        return instance;
    }

    private DataPluginManger() {
    }

    private void initPlugin(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled. With no meta-data in the
            // manifest, bundle is null, and the resulting exception is caught and logged, leaving
            // the plugin null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            if (bundle.containsKey("FUSE_THINKINGDATA_ENABLE") &&
                    bundle.getBoolean("FUSE_THINKINGDATA_ENABLE")) {
                this.context = context;
                launchTime = System.currentTimeMillis();
                mDataPlugin = new ThinkingDataPlugin(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.e("读取数数SDK开关异常：" + e.getMessage());
        }
    }

    //attach
    public void attachBaseContext(Context context) {
        initPlugin(context);
    }

    /**
     * The plugin is initialized first so that any install event goes to an already initialized
     * plugin.
     */
    public void initSdk(Context context) {
        if (mDataPlugin != null) {
            mDataPlugin.initSdk(context);
        }
        if (isInstallSuc()) {
            onEventInstallSuc();
        }
    }

    //登录，
    public void login(String uuid) {
        K3Logger.d("数数 login " + uuid, false);
        if (mDataPlugin != null) {
            mDataPlugin.login(uuid);
        }
    }

    //退出登录 logout
    public void logout() {
        if (mDataPlugin != null) {
            mDataPlugin.logout();
        }
    }

    //点击隐私协议
    public void onEventAgreeYinSi() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventAgreeYinSi();
        }
    }

    //同意权限
    public void onEventPermGranted() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventPermGranted();
        }

    }

    //点击检查更新
    public void onEventCheckUpdate() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventCheckUpdate();
        }
    }

    //点击下载
    public void onEventClickDownload() {
        saveAppInfoBeforeInstall();
        if (mDataPlugin != null) {
            mDataPlugin.onEventClickDownload();
        }
    }

    //下载成功
    public void onEventDownloadSuc() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventDownloadSuc();
        }
    }

    //点击安装了
    public void onEventClickInstall() {
        // Uses the same keys as the download click, so the later click overwrites the timestamp
        // and the duration counts from the last click.
        saveAppInfoBeforeInstall();
        if (mDataPlugin != null) {
            mDataPlugin.onEventClickInstall();
        }
    }

    //安装成功了
    private void onEventInstallSuc() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventInstallSuc(getInstallUseTime());
        }
        // Clearing after reporting means the event fires only once for each stored click.
        removeAppInfoAfterInstall();
    }

    //请求验证码
    public void onEventReqVerifyCode() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventReqVerifyCode();
        }
    }

    //注册成功
    public void onEventRegisterSuc() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventRegisterSuc();
        }
    }

    //登录成功
    public void onEventLoginSuc() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventLoginSuc();
        }
    }

    /**
     * 实名成功
     */
    public void onEventRealNameSuc() {
        if (mDataPlugin != null) {
            mDataPlugin.onEventRealNameSuc();
        }
    }

    //点击下载或安装时，保存应用信息（版本号，时间戳）
    private final static String K3_DATA_PLUGIN_SP_NAME = "k3_data_plugin";
    private final static String K3_DATA_PLUGIN_VERSION_CODE = "version_code";
    private final static String K3_DATA_PLUGIN_CLICK_INSTALL_TIME = "click_install_time";

    private void saveAppInfoBeforeInstall() {
        if (context == null) {
            return;
        }
        //版本号
        K3FileHelper.setIntToSp(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_VERSION_CODE, K3FileHelper.getVersionCode(context));
        //时间戳
        K3FileHelper.setLongToSp(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_CLICK_INSTALL_TIME, System.currentTimeMillis());
    }

    private void removeAppInfoAfterInstall() {
        if (context == null) {
            return;
        }
        K3FileHelper.remove(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_VERSION_CODE);
        K3FileHelper.remove(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_CLICK_INSTALL_TIME);
    }

    //安装时读取应用信息
    private boolean isInstallSuc() {
        if (context == null) {
            return false;
        }
        //版本号没有，或者不一致
        int lastVersion = K3FileHelper.getIntFromSp(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_VERSION_CODE, 0);
        // 0 is the default, meaning no download or install click was recorded.
        if (lastVersion == 0) {
            return false;
        }
        // Example: stored 100 and running 101 gives true; running 100 again gives false and the
        // stored values remain.
        return K3FileHelper.getVersionCode(context) > lastVersion;
    }

    private int getInstallUseTime() {
        if (context == null || launchTime == 0) {
            return 0;
        }
        long clickTime = K3FileHelper.getLongFromSp(context, K3_DATA_PLUGIN_SP_NAME, K3_DATA_PLUGIN_CLICK_INSTALL_TIME, 0);
        // A missing click or one at or after launch gives 0. Example: click at 1,000,000 ms and
        // launch at 1,090,500 ms gives 90 seconds, because the integer division drops the 500 ms.
        if (clickTime == 0 || clickTime >= launchTime) {
            return 0;
        }
        return (int) ((launchTime - clickTime) / 1000);
    }

}
