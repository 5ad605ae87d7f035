/*
 * Declares the results a channel reports back for init, login, logout, exit and payment, each with
 * a Long code and a message. onLogin also carries a ChannelLoginResult and an IResponse for a
 * follow-up reply. invokeFuseMethod forwards a named call with a K3RequestCallback, and
 * reloginOnFinish is deprecated.
 */
package cn.draritro.gamesdk.base.inter

import android.app.Activity

import cn.draritro.component.tools.network.volley.K3RequestCallback
import cn.draritro.gamesdk.base.entity.ChannelLoginResult

import org.json.JSONObject

interface IFuseResponse {

    fun onInit(code: Long, message: String?)

    fun onLogin(
        code: Long,
        message: String?,
        result: ChannelLoginResult?,
        callback: IResponse<JSONObject?>?
    )

    fun onLogout(code: Long, message: String?)

    fun onExit(code: Long, message: String?)

    fun onPayFinish(code: Long, message: String?)

    fun invokeFuseMethod(
        activity: Activity?,
        targetName: String?,
        params: Any?,
        callback: K3RequestCallback?
    )

    @Deprecated("")
    fun reloginOnFinish(code: Int, message: String?)
}
