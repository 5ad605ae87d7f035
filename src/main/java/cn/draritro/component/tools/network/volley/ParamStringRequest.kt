/*
 * POST string request that sends the given map as form parameters. It uses the caller's headers
 * when they are given and Volley's defaults otherwise. postEncryptedWithHeaders uses it to send
 * the encrypted p and ts fields.
 */
package cn.draritro.component.tools.network.volley

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

/**
 * 自定义带参数的post请求
 */
internal class ParamStringRequest(
    private val url: String, private val params: HashMap<String, String>,
    private val headers: HashMap<String, String>?, listener: JsonResponseListener2,
    errorListener: ErrorResponseListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getParams(): Map<String, String>? {
        // Volley encodes this map into the request body, so every entry becomes one form field.
        return params
    }


    /**
     * 返回Post方法的头部参数
     * @throws AuthFailureError
     */
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        return headers ?: super.getHeaders()
    }
}
