/*
 * A single-method callback that takes an integer result code and a nullable message.
 */
package cn.draritro.apm.datasdk

/**
 * @Description Response<br>
 */
interface IResponse {

    fun onCompleted(code: Int, msg: String?)
}
