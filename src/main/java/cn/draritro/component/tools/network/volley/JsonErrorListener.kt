/*
 * Turns a Volley error into a result through VolleyRequests.toResultInfo, logs it and hands it to
 * the optional callback. With a null callback the result is only logged.
 */
package cn.draritro.component.tools.network.volley

import cn.draritro.component.tools.log.K3Logger
import com.android.volley.Response
import com.android.volley.VolleyError

internal class JsonErrorListener(private val callback: K3RequestCallback?) :
    Response.ErrorListener {

    /**
     * 请求返回
     *
     * @param error 异常
     */
    override fun onErrorResponse(error: VolleyError) {
        val info = VolleyRequests.toResultInfo(error)

        K3Logger.d("请求返回： $info")

        callback?.onResponse(info)
    }
}
