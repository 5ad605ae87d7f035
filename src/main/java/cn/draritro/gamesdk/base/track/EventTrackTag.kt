/*
 * Holds the constant identifiers used to tag tracking events, split into seven categories. Each
 * category has a string name, a nested object of numeric operation codes, and a small integer id
 * declared at the bottom. The leading digits of each operation code equal its category id, so a
 * code alone shows which category it belongs to. Nothing here has state or behaviour; every value
 * is a compile-time constant.
 */
package cn.draritro.gamesdk.base.track

/**
 * Every member is a const val, so its value is inlined into callers at compile time, and changing
 * a value takes effect only once callers are recompiled.
 */
object EventTrackTag {
    /**
     * String name for the user-center category, paired with the UserCenter codes below and with
     * TRACK_EVENT_USER_CENTER = 4.
     */
    const val TRACK_PN_EVENT_USER_CENTER = "log_point_user_center"
    /**
     * Codes are a leading 4 plus four digits, for example 40204, and the hundreds digit splits
     * them into 400xx, 401xx and 402xx blocks. They are not listed in numeric order.
     */
    object UserCenter {//40开头
        // ---用户中心----
        //点击账号游客选择按钮
        const val OPT_TYPE_CLICK_FW_CHOICE_BTN = 40002
        //点击账号游客账号按钮
        const val OPT_TYPE_CLICK_FW_ACCOUNT_BTN = 40003
        //点击账号个人设置选择按钮
        const val OPT_TYPE_CLICK_AC_CHOICE_BTN = 40102
        //点击账号个人设置绑定账号按钮
        const val OPT_TYPE_CLICK_AC_BIND_BTN = 40103
        //点击账号个人设置实名认证按钮
        const val OPT_TYPE_CLICK_AC_REAL_NAME_BTN = 40104
        //点击账号个人设置公司信息按钮
        const val OPT_TYPE_CLICK_AC_GM_BTN = 40105
        //点击账号个人设置修改密码按钮
        const val OPT_TYPE_CLICK_AC_MODIFY_PWD_BTN = 40106
        //点击账号个人设置切换账号按钮
        const val OPT_TYPE_CLICK_AC_CHANGE_ACCOUNT_BTN = 40109
        //点击账号管理修改密码按钮
        const val OPT_TYPE_CLICK_AM_MODIFY_PWD_BTN = 40204
        //点击账号管理手机账号按钮
        const val OPT_TYPE_CLICK_AM_PHONE_BTN = 40202
        //点击账号管理实名认证按钮
        const val OPT_TYPE_CLICK_AM_REAL_NAME_BTN = 40203
    }
    /**
     * String name for the pay category, paired with PayEvent and with TRACK_EVENT_PAY = 3.
     */
    const val TRACK_PN_EVENT_PAY = "log_point_pay"
    /**
     * Only two codes exist here, 30001 and 30301, and both begin with 3, matching TRACK_EVENT_PAY.
     */
    object PayEvent { //30开头
        // ---支付相关

        //调起支付接口
        const val OPT_TYPE_INVOKE_PAY_API=30001
        //下单失败（订单接口正常响应code不是200）
        const val OPT_TYPE_FAIL_MAKE_ORDER=30301
    }
    /**
     * This name and the share name are the only two in this object that do not begin with
     * log_point_, so they cannot be built from that prefix.
     */
    const val TRACK_PN_EVENT_SDK_UPDATE = "rh_log_sdk_update"
    /**
     * Codes run consecutively from 80001 to 80006, and the leading 8 matches
     * TRACK_EVENT_SDK_UPDATE.
     */
    object SdkUpdateEvent { //80开头
        //附加上升级对话框
        const val OPT_TYPE_ATTACH_UPDATE_DIALOG = 80001
        //点击取消按钮
        const val OPT_TYPE_CLICK_CANCEL = 80002
        //点击确认按钮
        const val OPT_TYPE_CLICK_CONFIRM = 80003
        //下载完成
        const val OPT_TYPE_DOWNLOAD_FINISH = 80004
        //升级安装开始（升级接口检测到有升级）
        const val OPT_TYPE_INSTALL_UPDATE = 80005
        //重启app 表示更新成功
        const val OPT_TYPE_UPDATE_SUCCESS = 80006
    }

    const val TRACK_PN_EVENT_INIT = "log_point_init"

    /**
     * The leading 1 in 10001 to 10003 matches TRACK_EVENT_INIT.
     */
    object InitEvent { //10开头
        //附加sdk
        const val OPT_TYPE_APP_ATTACH = 10001
        //网络错误
        const val OPT_TYPE_NETWORK_ERROR = 10002
        //服务器维护
        const val OPT_TYPE_SERVER_ERROR = 10003
    }

    const val TRACK_PN_EVENT_LOGIN_REG = "log_point_login_reg"

    /**
     * This is the largest group. Its leading 2 matches TRACK_EVENT_LOGIN_REG, and the hundreds
     * digit groups related codes, for example 20401 to 20407 for phone login. Values such as 20101
     * sit out of numeric order near the end, so scan the whole object for a free number before
     * adding one.
     */
    object LoginRegEvent { //20开头
        //微信登录失败
        const val OPT_TYPE_WECHAT_LOGIN_FAIL = 20003
        //点击账号登录按钮
        const val OPT_TYPE_CLICK_ACCOUNT_BTN = 20102
        //点击手机登录按钮
        const val OPT_TYPE_CLICK_PHONE_BTN = 20103
        //点击微信登录按钮
        const val OPT_TYPE_CLICK_WECHAT_BTN = 20104
        //显示账号登录页面
        const val OPT_SHOW_ACCOUNT_LOGIN_PAGE = 20201
        //点击账号登录按钮
        const val OPT_TYPE_CLICK_ACCOUNT_LOGIN_BTN = 20202
        //点击显示注册账号页面
        const val OPT_TYPE_SHOW_REG_ACCOUNT_PAGE = 20301
        //点击注册按钮
        const val OPT_TYPE_CLICK_REG_BTN = 20302
        //注册失败（接口没有返回正常的提示）
        const val OPT_TYPE_REG_FAIL = 20305
        //token失败自动登录（接口返回token失败该后自动账号登录）
        const val OPT_TYPE_TOKEN_FAIL_AUTO_LOGIN = 20306
        //token失败切换登录（接口返回token失败该后显示登录列表进行账号登录）
        const val OPT_TYPE_TOKEN_FAIL_SWTICH_LOGIN = 20307
        //点击自动登录页面切换账号按钮
        const val OPT_TYPE_CLICK_AUTO_LOGIN_CHANGE_ACCOUNT_BTN = 20308
        //显示手机登录页面
        const val OPT_TYPE_SHOW_PHONE_PAGE = 20401
        //点击手机登录本机号码按钮
        const val OPT_TYPE_PHONE_LOCAL_NUMBER_BTN = 20402
        //点击手机登录切换号码按钮
        const val OPT_TYPE_PHONE_CHANGE_NUMBER_BTN = 20403
        //手机号码认证失败
        const val OPT_TYPE_PHONE_AUTH_FAIL = 20407
        //手机登录失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_PHONE_LOGIN_FAIL = 20406
        //账号登录失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_ACCOUNT_LOGIN_FAIL = 20208
        //显示输入验证码页面
        const val OPT_TYPE_SHOW_VERCODE_PAGE = 20501
        //点击验证码下一步按钮
        const val OPT_TYPE_VERCODE_NEXT_BTN = 20502
        //验证码验证失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_VERCODE_FAIL = 20505
        //显示输入账号页面
        const val OPT_TYPE_SHOW_LOGIN_PAGE = 20101
        //显示输入验证码页面
        const val OPT_TYPE_SHOW_INPUT_VERCODE_PAGE = 20506
        //熔断登录失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_FUSE_LOGIN_FAIL = 20601
    }

    const val TRACK_PN_EVENT_EXT_OPT = "log_point_opt"

    /**
     * The leading 5 matches TRACK_EVENT_EXT_OPT, and 50501 is declared after 50502 to 50504.
     */
    object ExtOptEvent { //50开头
        //隐私协议弹框展示
        const val OPT_TYPE_PRIVACY_ON_SHOW = 50502
        //点击隐私协议弹框同意
        const val OPT_TYPE_PRIVACY_ON_YES = 50503
        //点击隐私协议弹框不同意
        const val OPT_TYPE_PRIVACY_ON_NO = 50504
        //游戏启动
        const val OPT_TYPE_APP_START = 50501
        //显示绑定手机号页面
        const val OPT_TYPE_SHOW_BIND_PHONE_PAGE = 50301
        //手机号绑定失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_PHONE_BIND_FAIL = 50304
        //显示实名认证页面
        const val OPT_TYPE_SHOW_REAL_NAME_PAGE = 50601
        //实名认证失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_REAL_NAME_FAIL = 50602
        //点击更换手机号按钮
        const val OPT_TYPE_CLICK_CHANGE_PHONE_BTN = 50702
        //点击解绑按钮
        const val OPT_TYPE_CLICK_UNBIND_BTN = 50703
        //显示修改密码页面
        const val OPT_TYPE_SHOW_MODIFY_PWD_PAGE = 50801
        //修改密码失败（接口正常反回没有返回正常提示）
        const val OPT_TYPE_MODIFY_PWD_FAIL = 50802
        //显示游戏内切换账号页面
        const val OPT_TYPE_SHOW_CHANGE_ACCOUNT_PAGE = 50901
        //游戏切换账号点击切换
        const val OPT_TYPE_GAME_CHANGE_ACCOUNT = 50907
    }

    const val TRACK_PN_EVENT_LOG_SHARE = "log_share"

    /**
     * These codes have six digits because the category id 10 takes two leading digits: 100001
     * divided by 10000 gives 10, which is TRACK_EVENT_SHARE.
     */
    object ShareEvent { //100开头
        //分享到微信(通过微信官方分享接口分享)
        const val OPT_TYPE_SHARE_TO_WX = 100001
        //分享到微信(自定义分享方式)
        const val OPT_TYPE_SHARE_TO_WX_CUSTOM = 100003
    }



    /**
     * Category ids, each equal to an operation code divided by 10000 with the remainder dropped,
     * for example 20202 / 10000 = 2 = TRACK_EVENT_LOGIN_REG.
     */
    const val TRACK_EVENT_INIT = 1
    const val TRACK_EVENT_LOGIN_REG = 2
    const val TRACK_EVENT_PAY = 3
    const val TRACK_EVENT_USER_CENTER = 4
    const val TRACK_EVENT_EXT_OPT = 5
    /**
     * Ids 6, 7 and 9 are not declared in this object, so the sequence jumps to 8 and then 10.
     */
    const val TRACK_EVENT_SDK_UPDATE = 8
    const val TRACK_EVENT_SHARE = 10
}
