/*
 * Base contract that the auth, pay, share and stat interfaces extend. It covers listener access,
 * getting and setting configuration, the init check and status, identity, a generic string Invoke
 * call and disposal. The INIT_STATUS values 0 to 3 name the none, in-progress, success and failed
 * states.
 */
package net.mellalor.sdk;

import android.app.Activity;

import net.mellalor.util.JsonTable;

public interface ISdkProxy {
    //未初始化
    int INIT_STATUS_NONE = 0;
    //初始化中
    int INIT_STATUS_INITING = 1;
    //初始化成功
    int INIT_STATUS_SUCCESS = 2;
    //初始化无效
    int INIT_STATUS_FAILED = 3;


    public ISdkListener getSdkListener();

    public ISdkActivityListener getActivityListener();

    //设置配置
    public void setConfig(JsonTable cfg);

    //获取配置
    public JsonTable getConfig();

    public int checkInit(Activity ctx);

    /**
     * 获取初始化状态
     * 初始化未完成时，请等待...
     */
    public int initStatus();

    public int sdkId();

    public String sdkName();

    public String Invoke(Activity c, String action, String ext);

    public void Dispose(Activity c);
}
