/*
 * Declares internal callbacks that take Int codes for init, login, payment, exit, user switch,
 * phone binding and real-name results. It also declares track, which takes a JSON event, and
 * onRequestFuseRealName, which passes a name, number and sign along with a K3RequestCallback.
 */
package cn.draritro.gamesdk.base.inter

import android.app.Activity

import cn.draritro.component.tools.network.volley.K3RequestCallback

import org.json.JSONObject

/*
 * 内部回调
 */
interface K3Callback {

    fun onInit(code: Int, message: String?)
    fun onLogin(code: Int, message: String?)
    fun onPayFinish(code: Int, message: String?)
    fun onExit(code: Int, message: String?)
    fun onSwitchUser(code: Int, message: String?)
    fun onBindPhoneFinish(code: Int, message: String?)
    fun onRealName(code: Int, message: String?)
    fun track(data: JSONObject?)
    fun onRequestFuseRealName(fusedContext: Activity?, name: String?, number: String?,
                              sign: String?, callback: K3RequestCallback?)

}
