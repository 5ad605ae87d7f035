/*
 * Handles a failed Volley request. It converts the error into a result info through
 * VolleyRequests, logs it with the request URL, hands it to the optional callback, and then runs a
 * network check for that URL.
 */
package cn.draritro.component.tools.network.volley

import android.content.Context
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.network.check.K3NetworkCheckUtils
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * @help 创建修改使用的监听器，仅供VolleyRequests使用
 */
class ErrorResponseListener(
        private val mode: K3LogMode, private val url: String,
        private val tag: String,
        private val callback: K3RequestCallback?,
        private val context: Context) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val info = VolleyRequests.toResultInfo(error)
        K3Logger.d(mode, "$url 请求返回： $info", tag)
        // The network check below still runs when the callback is null.
        callback?.onResponse(info)
        // 网络检测
        K3NetworkCheckUtils.networkCheck(context, url)
    }
}
