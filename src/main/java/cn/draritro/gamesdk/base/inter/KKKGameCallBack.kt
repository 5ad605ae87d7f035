package cn.draritro.gamesdk.base.inter

/**
 * Used to notify the SDK's various methods, and the result returned of the game itself
 */
interface KKKGameCallBack {

    /**
     * sdk 初始化完成后的结果回调
     *
     * @param code
     * @param message
     */
    fun initOnFinish(code: Int, message: String?)

    /**
     * sdk 登录结果回调
     *
     * @param code
     * @param message
     */
    fun loginOnFinish(code: Int, message: String?)

    /**
     *  sdk 登出结果回调
     *
     * @param code
     * @param message
     */
    fun logoutOnFinish(code: Int, message: String?)

    /**
     * 退出游戏对话框回调
     */
    fun exitViewOnFinish(code: Int, message: String?)

    /**
     * 充值对话框回调
     */
    fun chargeOnFinish(code: Int, message: String?)

    /**
     * sdk功能拓展回调
     *
     * @param function
     * @param message
     */
    fun extendFunctionOnFinish(function: String?, message: String?)

    /**
     * 重登录回调
     *
     * @param type
     * @param message
     */
    fun reloginOnFinish(type: Int, message: String?)
}
