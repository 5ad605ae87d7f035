/*
 * POST request that carries a JSON object body and is built by VolleyRequests.postJson. It
 * replaces Volley's headers with a fixed JSON Accept and Content-Type pair.
 */
package cn.draritro.component.tools.network.volley

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

internal class JsonPostRequest(
    private val url: String?, private val body: JSONObject?,
    listener: JsonResponseListener,
    errorListener: JsonErrorListener
) : JsonObjectRequest(
    Request.Method.POST, url, body, listener, errorListener
) {
    /**
     * 返回Post方法的头部参数
     */
    override fun getHeaders(): Map<String, String> {
        // A fresh map is built on each call, so any headers from the superclass are dropped rather
        // than merged.
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json; charset=UTF-8"
        return headers
    }
}
