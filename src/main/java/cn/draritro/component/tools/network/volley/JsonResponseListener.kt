/*
 * Wraps a successful JSON reply in a result, logs it and hands it to the optional callback.
 * postJson pairs it with JsonErrorListener, so both outcomes reach the same callback.
 */
package cn.draritro.component.tools.network.volley

import cn.draritro.component.tools.log.K3Logger
import com.android.volley.Response
import org.json.JSONObject

internal class JsonResponseListener(private val callback: K3RequestCallback?) :
    Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject?) {

        handleResponse(response)

    }

    fun handleResponse(result: JSONObject?) {
        val info = K3ResultInfo()
        // A null body sets only the message. Code 0 and the serialized JSON text are set only for
        // a non-null reply.
        if (null == result) {
            info.msg = "请求返回数据为空"
        } else {
            info.code = 0
            info.data = result.toString()
        }
        K3Logger.d("请求返回： $info")

        callback?.onResponse(info)
    }
}
