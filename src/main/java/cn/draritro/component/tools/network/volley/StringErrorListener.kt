/*
 * Error side of requestString. It converts the Volley error with VolleyRequests.toResultInfo, logs
 * it under the request's log mode and url, and hands it to the optional callback.
 */
package cn.draritro.component.tools.network.volley

import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import com.android.volley.Response
import com.android.volley.VolleyError

internal class StringErrorListener(private val mode: K3LogMode, private val url: String, private val callback: K3RequestCallback?) :
    Response.ErrorListener {

    /**
     * 请求返回
     *
     * @param error 异常
     */
    override fun onErrorResponse(error: VolleyError) {
        val result = VolleyRequests.toResultInfo(error)
        K3Logger.d(mode, "请求返回：$result", url)
        callback?.onResponse(result)
    }
}
