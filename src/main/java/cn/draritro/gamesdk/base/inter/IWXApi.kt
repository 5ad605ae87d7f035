package cn.draritro.gamesdk.base.inter

/**
 * 微信接口回调
 */
interface IWXApi {

    /**
     * 微信请求结果回调事件
     * @param code 错误码
     * @param msg 错误描述
     * @param data 数据
     */
    fun onWxResp(code: Int, msg: String?, data: String?)

}
