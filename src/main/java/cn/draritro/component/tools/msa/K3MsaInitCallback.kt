package cn.draritro.component.tools.msa

/**
 * Receives the result of init from the version-specific handler.
 */
interface K3MsaInitCallback {

    /**
     * 成功
     *
     * @param msg 信息
     */
    fun success(msg: String)

    /**
     * 错误
     *
     * @param code 错误代码
     * @param msg  错误信息
     */
    fun error(code: Int, msg: String)
}
