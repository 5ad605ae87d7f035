/*
 * Success side of requestString. It packs the raw response text into a result, logs it with the
 * given mode and url, and hands it to the optional callback.
 */
package cn.draritro.component.tools.network.volley

import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import com.android.volley.Response

internal class StringResponseListener(
    private val mode: K3LogMode,
    private val url: String,
    private val callback: K3RequestCallback?
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        handleResponse(response)
    }

    fun handleResponse(data: String?) {
        val result = K3ResultInfo()
        // A null body yields a result with only the empty-data message. Otherwise code becomes 0
        // and data holds the text unchanged.
        if (null == data) {
            result.msg = "请求返回数据为空"
        } else {
            result.code = 0
            result.data = data
        }
        K3Logger.d(mode, "请求返回：$result", url)
        callback?.onResponse(result)
    }
}
