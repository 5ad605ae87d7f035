package cn.draritro.apm.datasdk

/**
 * The caller treats a result as usable only when isSucceed is true and aliConfig is non-null.
 */
interface SecurityTokenCallback {

    /**
     * @param isSucceed 是否成功
     * @param aliConfig  请求成功后返回的参数
     */
    fun onTokenResult(isSucceed: Boolean, aliConfig: GameInfo?)

}
