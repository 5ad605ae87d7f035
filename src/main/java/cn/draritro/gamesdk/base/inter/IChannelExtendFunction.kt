package cn.draritro.gamesdk.base.inter

import android.app.Activity

/**
 * 扩展功能接口
 */
interface IChannelExtendFunction {

    /**
     * 设置分享监听
     * @param callback 回调
     */
    fun setShareCallback(callback: IWXApi)

    /**
     * 扩展功能接口
     * @return 执行结果
     */
    fun extendChannelFunctionExecute(activity: Activity, functionName: String, params: String?, extraParams: Any?): Any?

}
