/*
 * Declares a result callback: success with data, or failure with message and code.
 */
package cn.draritro.gamesdk.base.inter

interface ICallback {

    fun onSuccess(data: String?)

    fun onFailure(msg: String?, code: Int)

}
