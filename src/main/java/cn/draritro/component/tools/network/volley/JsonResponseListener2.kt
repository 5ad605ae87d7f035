/*
 * Turns a raw Volley string response into a K3ResultInfo and passes it to an optional callback.
 * onResponse only delegates to handleResponse, which reads msg, code and an optional data object.
 * Empty bodies and parse failures become fixed Chinese messages. If a 401 arrives while
 * VolleyRequests is not enabled, a tips dialog is shown instead and the callback is skipped.
 */
package cn.draritro.component.tools.network.volley

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.draritro.component.tools.category.hasJsonKey
import cn.draritro.component.tools.file.AppFileUtils
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.view.dialog.K3TipsDialog
import com.android.volley.Response
import org.json.JSONObject

/**
 * @help 创建修改使用的监听器，仅供VolleyRequests使用
 */
class JsonResponseListener2(
        private val context: Context,
        private val mode: K3LogMode, private val tag: String,
        //log打印开关
        private val flag: Boolean,
        private val callback: K3RequestCallback?) : Response.Listener<String> {
    override fun onResponse(response: String?) {
        handleResponse(response)
    }

    fun handleResponse(response: String?) {
        val info = K3ResultInfo()
        // TextUtils.isEmpty treats null and an empty string alike, so both take the empty-response
        // branch.
        if (!TextUtils.isEmpty(response)) {
            try {
                val jsonObject = JSONObject(response)
                if (AppFileUtils.isChineseLocale(context)) {
                    // A missing msg or code key throws a JSONException. The catch below then
                    // replaces msg with the parse-error text.
                    var msg = jsonObject.getString("msg")
                    val lastChar = msg.takeLast(1)
                    // In a Chinese locale, a full-width period is appended unless one is already
                    // there, so 成功 becomes 成功。 while an empty msg stays empty.
                    if (msg.isNotEmpty() && "。" != lastChar) msg = "$msg。"
                    info.msg = msg
                } else info.msg = jsonObject.getString("msg")
                info.code = jsonObject.getInt("code")

                //code = 401,登录信息过期,弹框提示过期
                if (!VolleyRequests.isEnabled() && info.code == 401
                        && context is Activity
                ) {
                    // Setting the flag before showing the dialog makes later 401 responses skip
                    // this branch while it stays set, so only one dialog is raised.
                    VolleyRequests.setEnabled(true)

                    val dialog = K3TipsDialog(context)
                    dialog.setContent(info.msg)
                    dialog.setButtonText("确认")
                    dialog.setButtonListener(ExitDialogClickListener(dialog, context))
                    dialog.show()
                    // Returning here skips both the log line and the callback for this response.
                    return
                }
                if (jsonObject.hasJsonKey("data")) {
                    val dataObject = jsonObject.getJSONObject("data")
                    // The data object goes through VolleyRequests.decryptPayload, and its result
                    // is what the callback receives as data.
                    info.data = VolleyRequests.decryptPayload(dataObject)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                info.msg = "解析数据出错。"
            }
        } else {
            info.msg = "请求返回数据为空。"
        }
        K3Logger.d(mode, "请求返回：$info", tag, true, flag)
        callback?.onResponse(info)
    }
}
