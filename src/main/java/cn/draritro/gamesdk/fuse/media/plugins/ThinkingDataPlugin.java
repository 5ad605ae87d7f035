/*
 * Reports a numbered loading funnel (steps 201 to 211) to the ThinkingData SDK as "Loading"
 * events. The constructor reads the app id and server URL from manifest meta-data, but only when
 * the enable flag is true. It also reads a stored activate flag that defaults to 1. Each step hook
 * builds a property object with the step id, seconds since the previous step, the activate flag,
 * game version and package id. These objects are queued until initSdk succeeds and sent at once
 * after that, and initSdk sends the queue in arrival order once it has marked itself initialised.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.media.IDataPlugin;
import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThinkingDataPlugin implements IDataPlugin {
    /**
     * Manifest meta-data keys; the app id and server URL are read only when the enable key holds
     * boolean true.
     */
    public static final String FUSE_THINKINGDATA_ENABLE = "FUSE_THINKINGDATA_ENABLE";
    public static final String FUSE_THINKINGDATA_APP_ID = "FUSE_THINKINGDATA_APP_ID";
    public static final String FUSE_THINKINGDATA_SERVER_URL = "FUSE_THINKINGDATA_SERVER_URL";

    private String appId;
    private String serverUrl;
    private Context context;
    private boolean isInited = false; // 是否初始化完毕
    /**
     * Millisecond time of the previous step; it is set in the constructor only when the plugin is
     * enabled, otherwise the first interval is measured from zero.
     */
    private long lastTrackTime = 0; //上个打点的时间

    private boolean isActivate = false; // 是否激活
    /**
     * Guards the preference write in track(JSONObject) so it happens at most once per plugin
     * instance.
     */
    private boolean isSaveActivate = false; // 激活状态是否已保存为0

    private List<JSONObject> eventCaches = null;  // sdk初始化之前的事件缓存
    static final int STEP_ID_AGREE_YINSI = 201; // 步骤1、同意隐私政策
    static final int STEP_ID_PREM_GRANTED = 202; // 步骤2、权限获取
    static final int STEP_ID_CHECK_UPDATE = 203; // 步骤3、检测版本更新
    static final int STEP_ID_CLICK_DOWNLOAD = 204; // 步骤4、点击下载游戏包
    static final int STEP_ID_DOWNLOAD_SUC = 205; // 步骤5、游戏包下载
    static final int STEP_ID_CLICK_INSTALL = 206; // 步骤6、点击安装游戏包
    static final int STEP_ID_INSTALL_SUC = 207; // 步骤7、安装游戏包
    static final int STEP_ID_REQ_VERIFY_CODE = 208; // 步骤8、获取验证码
    static final int STEP_ID_REGISTER_SUC = 209; // 步骤9、注册操作
    static final int STEP_ID_LOGIN_SUC = 210; // 步骤10、登录操作
    static final int STEP_ID_REALNAME_SUC = 211; // 步骤11、实名认证

    public ThinkingDataPlugin(Context context){
        try {
            this.context = context;
            // A missing meta-data bundle throws inside this try. That leaves appId and serverUrl
            // null and skips the activate read, so isActivate stays false.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            boolean enable = metaData.containsKey(FUSE_THINKINGDATA_ENABLE) && metaData.getBoolean(FUSE_THINKINGDATA_ENABLE);
            if(enable){
                lastTrackTime = System.currentTimeMillis();
                // Prefixing an empty string turns a missing value into the text null, which is not
                // empty for the check in initSdk.
                appId = "" + metaData.getString(FUSE_THINKINGDATA_APP_ID);
                serverUrl = metaData.getString(FUSE_THINKINGDATA_SERVER_URL);
            }

            // The default of 1 means an install with no stored value counts as activated until the
            // first sent event stores 0.
            isActivate = K3FileHelper.getIntFromSp(context, "k3_data_plugin", "activate", 1) == 1;
            K3Logger.d("ThinkingDataPlugin appId=" + appId + " serverUrl=" + serverUrl + " isActivate=" + isActivate + " version=" + TDAnalytics.getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
            K3Logger.e("读取数数SDK参数异常：" + e.getMessage());
        }
    }

    private void track(int stepId){
        // Whole seconds since the previous step, truncated: 2,500 ms gives 2.
        int stepUsedTime = (int)((System.currentTimeMillis() - lastTrackTime) / 1000);
        lastTrackTime = System.currentTimeMillis();
        track(stepId, stepUsedTime, isActivate);
    }

    private void track(int stepId, int stepUsedTime, boolean is_activate){
        try{
            JSONObject properties = new JSONObject();
            properties.put("step_id", stepId);
            properties.put("step_used_time", stepUsedTime);
            properties.put("is_activate", is_activate);
            properties.put("app_version", K3FileHelper.getGameVersion(context));
            properties.put("package_id", FuseSdk.getInstance().getPackageId(context));
            // Before init the event is only queued; initSdk later sends it with the step_used_time
            // it was built with.
            if(!isInited){
                if(eventCaches == null)
                    eventCaches = new ArrayList<>();
                eventCaches.add(properties);
            }else {
                track(properties);
            }
        }catch (Exception e){
            e.printStackTrace();
            K3Logger.e("数数SDK上报事件异常：" + e.getMessage());
        }
    }

    /**
     * 上报事件；激活状态下首次上报后把激活标记存为0
     */
    private void track(JSONObject properties) {
        // Logs in with the SDK's own device id before every event.
        TDAnalytics.login(TDAnalytics.getDeviceId());
        TDAnalytics.track("Loading", properties);
        // isActivate itself stays true, so later events in this session still send is_activate
        // true; only the stored flag changes.
        if(isActivate && !isSaveActivate){
            isSaveActivate = true;
            K3FileHelper.setIntToSp(context, "k3_data_plugin", "activate", 0);
        }
    }

    @Override
    public void initSdk(Context context) {
        // Without both values the SDK is never initialised and queued events stay queued.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl)) {
            K3Logger.e("数数SDK初始化失败，appId或serverUrl参数为空");
            return;
        }
        // 初始化SDK
        TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
        if(K3Logger.LOG_DEBUG){
            config.setMode(TDConfig.TDMode.DEBUG);
            K3Logger.d("开启数数SDK Debug模式",true);
        }

        TDAnalytics.init(config);
        isInited = true;
        K3Logger.d("thinking data deviceId：" + TDAnalytics.getDeviceId(), true);
        //提交所有缓存数据
        if(eventCaches != null && eventCaches.size() > 0){
            for(int i = 0; i < eventCaches.size(); i++){
                track(eventCaches.get(i));
            }
            eventCaches.clear();
        }
    }

    /**
     * Account changes are not forwarded; track logs in with the device id instead.
     */
    @Override
    public void login(String accountId) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onEventAgreeYinSi() {
        track(STEP_ID_AGREE_YINSI);
    }

    @Override
    public void onEventPermGranted() {
        track(STEP_ID_PREM_GRANTED);
    }

    @Override
    public void onEventCheckUpdate() {
        track(STEP_ID_CHECK_UPDATE);
    }

    @Override
    public void onEventClickDownload() {
        track(STEP_ID_CLICK_DOWNLOAD);
    }

    @Override
    public void onEventDownloadSuc() {
        track(STEP_ID_DOWNLOAD_SUC);
    }

    @Override
    public void onEventClickInstall() {
        track(STEP_ID_CLICK_INSTALL);
    }

    /**
     * Uses the caller's duration and leaves lastTrackTime unchanged, so the next step's interval
     * also spans the install step.
     */
    @Override
    public void onEventInstallSuc(int stepUsedTime) {
        track(STEP_ID_INSTALL_SUC, stepUsedTime, isActivate);
    }

    @Override
    public void onEventReqVerifyCode() {
        track(STEP_ID_REQ_VERIFY_CODE);
    }

    @Override
    public void onEventRegisterSuc() {
        track(STEP_ID_REGISTER_SUC);
    }

    @Override
    public void onEventLoginSuc() {
        track(STEP_ID_LOGIN_SUC);
    }

    @Override
    public void onEventRealNameSuc() {
        track(STEP_ID_REALNAME_SUC);
    }
}
