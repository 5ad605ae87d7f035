package cn.draritro.gamesdk.fuse.media;

import android.content.Context;

/**
 * The event sink behind DataPluginManger, with each method matching a manager method of the same
 * name. onEventInstallSuc receives whole seconds, or 0 when unknown.
 */
public interface IDataPlugin {
    void initSdk(Context context);

    //登录，
    void login(String uuid);

    //退出登录 logout
    void logout();

    //点击隐私协议
    void onEventAgreeYinSi();

    //同意权限
    void onEventPermGranted();

    //点击检查更新
    void onEventCheckUpdate();

    //点击下载
    void onEventClickDownload();

    //下载成功
    void onEventDownloadSuc();

    //点击安装了
    void onEventClickInstall();

    //安装成功了
    void onEventInstallSuc(int timeUse);

    //请求验证码
    void onEventReqVerifyCode();

    //注册成功
    void onEventRegisterSuc();

    //登录成功
    void onEventLoginSuc();

    //实名成功
    void onEventRealNameSuc();

}
