package cn.draritro.apm.datasdk.datacenter

/**
 * 数据中心事件请求KEY
 */
enum class DataCenterEventKey {

    SDK_INSTALL,            //数据初始化

    SDK_EVENT_SPLASH,       //启动接入页

    SDK_INIT,               //初始化

    SDK_EVENT_SDK_INIT_OK,  //sdk初始化完毕

    SDK_USER_ADD,           //游戏用户第一次注册

    SDK_USER_LOGIN,         //SDK平台用户登录

    SDK_ROLE_LOGIN,         //玩家角色登录

    SDK_ROLE_ADD,           //角色创建

    SDK_ROLE_LEVEL,         //角色等级上升

    SDK_ERROR,              //局部操作错误

    SDK_EVENT_GAME_INIT_BEFORE,  //进入游戏

    SDK_EVENT_GAME_INIT_OK,

    SDK_EVENT_LOGIN_SHOW_BEFORE,

    SDK_EVENT_LOGIN_SHOW_OK,

    SDK_EVENT_GAME_LOGIN_OK,

    /**
     * SDK_KEEPALIVE and SDK_STATICS are sent by the repeating timers in DataCenterEventAgent after
     * the first event.
     */
    SDK_KEEPALIVE,          //心跳

    SDK_STATICS,            //定时上报数据最新数据

    SDK_EVENT_GAME_BTN,      //游戏内点击事件

    SDK_PRIVACY,             //隐私协议合规性操作

    ;
}
