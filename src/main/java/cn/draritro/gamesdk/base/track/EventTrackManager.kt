/*
 * Builds analytics events as JSON and hands them, encrypted and compressed, to a pluggable
 * ISender. invokeTrackEvent picks a builder by event number, and each builder fills a JSON object
 * with pn, opt_type and its own fields before calling sendEvent. sendEvent adds the common
 * parameters, wraps the event in a one-row batch, encrypts it through K3EncryptionHelper and
 * builds a query string. The only shared state is the sender set by setSender. Until a sender is
 * set, events are still built and encrypted, but nothing is sent.
 */
package cn.draritro.gamesdk.base.track

import android.content.Context

import cn.draritro.component.tools.encryption.K3EncryptionHelper
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 数据打点
 */
class EventTrackManager private constructor() {

    /**
     * Supplies the transport and the context data. roleParam and commonParam are read again for
     * every event, so changes made between events show up in later events.
     */
    interface ISender {
        fun send(data: String, key: ByteArray?)
        val roleParam: JSONObject
        val commonParam: JSONObject
    }

    /**
     * Stays null until setSender is called. While it is null, the ?. calls make getRoleInfo and
     * getCommonInfo return null and make sendEvent skip the final send.
     */
    private var sender: ISender? = null

    /**
     * Replaces any earlier sender. Events that reach sendEvent afterwards use the new one.
     */
    fun setSender(sender: ISender) {
        this.sender = sender
    }

    fun getRoleInfo(): JSONObject? {
        return sender?.roleParam
    }

    fun getCommonInfo(): JSONObject? {
        return sender?.commonParam
    }

    /**
     * SDK相关的打点发送
     */
    fun invokeTrackEvent(
        context: Context,
        event: Int,
        type: Int,
        vararg params: String?
    ) {
        try {
            // Only event numbers 1, 2, 3, 4, 5, 8 and 10 map to builders. Any other number does
            // nothing. The extra params are forwarded only to the init, pay, update and share
            // builders; the others ignore them. The surrounding catch prints exceptions instead of
            // passing them to the caller.
            when (event) {
                1 -> logInitEvent(context, type, *params)
                2 -> logLoginRegEvent(context, type)
                3 -> logPayEvent(context, type, *params)
                4 -> logUserCenterEvent(context, type)
                5 -> logExtOptEvent(context, type)
                8 -> logSdkUpdateEvent(context, type, *params)
                10 -> logShareEvent(context, type, *params)
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化打点
     */
    private fun logInitEvent(context: Context?, type: Int, vararg params: String?) {
        // Falls back to an empty string when no params are given. If params[0] is null, putting
        // null removes the key under org.json rules, so the event then has no init_error_msg at
        // all.
        val message = if (params.isNotEmpty()) params[0] else ""
        val eventJson = JSONObject()
        try {
            eventJson.put("pn", "log_point_init")
            eventJson.put("opt_type", type.toString())
            eventJson.put("init_error_msg", message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * 登录/注册打点
     */
    private fun logLoginRegEvent(context: Context?, type: Int) {
        // Reads userId from the CommonBackLoginInfo singleton when the event is built, so the
        // event carries whichever user is current at that moment.
        EventTrackLog.d(
            " ----> logEventLoginReg pn : log_point_login_reg , opt_type : " + type +
                    " , user_id : " + CommonBackLoginInfo.getInstance().userId
        )
        val eventJson = JSONObject()
        try {
            eventJson.put("pn", "log_point_login_reg")
            eventJson.put("opt_type", type.toString())
            eventJson.put("user_id", CommonBackLoginInfo.getInstance().userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * 支付打点
     */
    private fun logPayEvent(context: Context?, type: Int, vararg params: String?) {
        // With no params, nothing is logged or sent. Only params[0] is used as amount, and any
        // further params are ignored.
        if (params.isNotEmpty()) {
            val eventJson = JSONObject()
            EventTrackLog.d(
                " ----> logEventPay pn : log_point_pay , opt_type : " + type + " , user_id : " + CommonBackLoginInfo.getInstance().userId +
                        " , amount : " + params[0]
            )
            try {
                eventJson.put("pn", "log_point_pay")
                eventJson.put("opt_type", type.toString())
                eventJson.put("user_id", CommonBackLoginInfo.getInstance().userId)
                eventJson.put("amount", params[0])
                // If no sender is set, getRoleInfo returns null and org.json put with a null value
                // leaves role_info out of the event.
                eventJson.put("role_info", getRoleInfo())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sendEvent(eventJson)
        }
    }

    /**
     * 用户中心打点
     */
    private fun logUserCenterEvent(context: Context?, type: Int) {
        val eventJson = JSONObject()
        EventTrackLog.d(
            " ----> logEventUserCenter pn : log_point_user_center , opt_type : " +
                    type + " , user_id : " + CommonBackLoginInfo.getInstance().userId
        )
        try {
            eventJson.put("pn", "log_point_user_center")
            eventJson.put("opt_type", type.toString())
            eventJson.put("user_id", CommonBackLoginInfo.getInstance().userId)
            eventJson.put("role_info", getRoleInfo())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * 扩展操作打点
     */
    private fun logExtOptEvent(context: Context?, type: Int) {
        val eventJson = JSONObject()
        EventTrackLog.d(
            " ----> logEventExtOpt pn : log_point_opt , opt_type : " +
                    type + " , user_id : " + CommonBackLoginInfo.getInstance().userId
        )
        try {
            eventJson.put("pn", "log_point_opt")
            eventJson.put("opt_type", type.toString())
            eventJson.put("user_id", CommonBackLoginInfo.getInstance().userId)
            eventJson.put("role_info", getRoleInfo())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * SDK更新打点
     * params[0] : task_id
     * params[1] : is_auto_cfg
     * params[2] : update_url
     * params[3] : update_type
     */
    private fun logSdkUpdateEvent(context: Context?, type: Int, vararg params: String?) {
        // Requires exactly four params. Three or five params are both rejected, and the event is
        // dropped after a debug log line.
        if (params.size != 4) {
            EventTrackLog.d(" ----> logEventSdkUpdate fail , params[] is null or it's length is not suitable")
            return
        }
        val eventJson = JSONObject()
        EventTrackLog.d(
            " ----> logEventSdkUpdate pn : rh_log_sdk_update , opt_type : " + type +
                    " , task_id : " + params[0] +
                    " , is_auto_cfg : " + params[1] +
                    " , update_url : " + params[2] +
                    " , update_type : " + params[3]
        )
        try {
            eventJson.put("pn", "rh_log_sdk_update")
            eventJson.put("opt_type", type.toString())
            eventJson.put("task_id", params[0])
            eventJson.put("is_auto_cfg", params[1])
            eventJson.put("update_url", params[2])
            eventJson.put("update_type", params[3])
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * 分享打点
     * params[0] : share_id 分享id
     * params[1] : option_id 分享按钮id
     * params[2] : share_type 分享类型
     * params[3] : share_target 分享目标
     * params[4] : share_result 分享结果
     * params[5] : position 位置
     */
    private fun logShareEvent(context: Context?, type: Int, vararg params: String?) {
        // Requires exactly six params, in the order listed above. Any other count drops the event
        // after a debug log line.
        if (params.size != 6) {
            EventTrackLog.d(" ----> logShare fail , params[] is null or it's length is not suitable")
            return
        }
        val eventJson = JSONObject()
        // The debug line stops at share_result; position is written only into the event JSON
        // below.
        EventTrackLog.d(
            " ----> logShare pn : log_share , opt_type : " + type +
                    " , share_id : " + params[0] +
                    " , option_id : " + params[1] +
                    " , share_type : " + params[2] +
                    " , share_target : " + params[3] +
                    " , share_result : " + params[4]
        )
        try {
            eventJson.put("pn", "log_share")
            eventJson.put("opt_type", type.toString())
            eventJson.put("user_id", CommonBackLoginInfo.getInstance().userId)
            eventJson.put("share_id", params[0])
            eventJson.put("option_id", params[1])
            eventJson.put("share_type", params[2])
            eventJson.put("share_target", params[3])
            eventJson.put("share_result", params[4])
            eventJson.put("position", params[5])
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendEvent(eventJson)
    }

    /**
     * 打点事件发送
     * @param eventJson 事件对象
     */
    private fun sendEvent(eventJson: JSONObject) {
        try {
            val dataJson = try {
                // Adds the common parameters to the event object itself, so they sit beside pn.
                // With no sender, the value is null and the key is left out.
                eventJson.put("common", getCommonInfo())
                val logArray = JSONArray()
                logArray.put(eventJson)
                val json = JSONObject()
                // Exactly one event is added just above, so rows is always the string "1", giving
                // a payload like {"rows":"1","data":[{...event...}]}.
                json.put("rows", logArray.length().toString() + "")
                json.put("data", logArray)
                json.toString()
            } catch (e: JSONException) {
                // A JSON failure here sets dataJson to null and carries on to the encryption call
                // instead of returning.
                e.printStackTrace()
                null
            }
            // The two-element result is read by position below: index 0 is a String that becomes
            // encmask, and index 1 is the ByteArray passed to send.
            val secData: Array<Any?>? = K3EncryptionHelper.dataSdkEncryptZip(
                dataJson,
                K3EncryptionHelper.RSA_PUBLIC_KEY_HOST
            )
            // When encryption returns null, the event is logged as an error and dropped. No retry
            // or queue keeps it.
            if (secData == null) {
                K3Logger.e(K3LogMode.EVENT, "融合打点加密压缩数据失败")
            } else {
                // These casts and getString can throw. The outer catch handles that, and the event
                // is lost.
                val rsaKey = secData[0] as String?
                val bs64 = secData[1] as ByteArray?
                val pn = eventJson.getString("pn")
                // Builds only a query-string suffix, not a full URL. The sender gets it together
                // with the encrypted bytes.
                val sb: StringBuilder = StringBuilder()
                if (sb.indexOf("?") != -1) {
                    sb.append("&mpn=")
                    sb.append(URLEncoder.encode(pn))
                } else {
                    sb.append("?mpn=")
                    sb.append(URLEncoder.encode(pn))
                }

                // For pn "log_point_pay", the finished string reads
                // ?mpn=log_point_pay&ver=1&enc=r&encmask=<url-encoded index 0>&cmpr=gzip.
                sb.append("&ver=1")
                    .append("&enc=r")
                    .append("&encmask=").append(URLEncoder.encode(rsaKey))
                    .append("&cmpr=gzip")
                // The encrypted bytes from index 1 go into send's second argument, named key. With
                // no sender set, this call is skipped.
                sender?.send(sb.toString(), bs64)
            }
        } catch (e: Exception) {
            // Catches every exception in the send path. The detail is printed, and the debug log
            // line appears only while K3Logger.LOG_DEBUG is true.
            e.printStackTrace()
            EventTrackLog.d("融合打点加密压缩数据异常：" + e.message)
        }
    }

    companion object {
        private var sInstance: EventTrackManager? = null

        /**
         * Creates the instance lazily on first use. It is only called from the synchronized
         * getInstance, which stops two threads from each creating one.
         */
        private fun ensureInstance(): EventTrackManager {
            if (sInstance == null) {
                sInstance = EventTrackManager()
            }
            return sInstance!!
        }

        /**
         * 获取唯一实例
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): EventTrackManager {
            // Synchronized on the companion, so every call takes the lock even after the instance
            // exists, and all callers get the same instance.
            return ensureInstance()
        }
    }
}
