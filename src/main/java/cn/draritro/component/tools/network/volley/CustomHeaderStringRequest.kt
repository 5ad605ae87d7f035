/*
 * Sends a GET string request (method code 0) whose headers are the map given at construction, or
 * the inherited Volley headers when that map is null.
 */
package cn.draritro.component.tools.network.volley

import com.android.volley.AuthFailureError
import com.android.volley.toolbox.StringRequest

/**
 * 可自定义请求头的GET字符串请求，未提供请求头时使用默认值。
 */
internal class CustomHeaderStringRequest(
    private val url: String, private val headers: Map<String, String>?,
    listener: StringResponseListener, errorListener: StringErrorListener
) : StringRequest(0, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        return headers ?: super.getHeaders()
    }
}
