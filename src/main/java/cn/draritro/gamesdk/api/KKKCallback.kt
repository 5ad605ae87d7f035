package cn.draritro.gamesdk.api

/**
 * Argument order is message then code; implementations must not swap them.
 */
interface KKKCallback {
    /**
     * @param data 数据格式为JSON，默认数据如下，不同模块如有特殊响应数据，请在各个模块文档查找：
     *
     * {
     * "code":0，
     * "message":"success",
     * }
     *
     *
     */
    fun onSuccess(data: String?)

    /**
     * @param code 错误码
     * @param message 警告信息
     */
    fun onFailure(message: String?, code: Int)
}
