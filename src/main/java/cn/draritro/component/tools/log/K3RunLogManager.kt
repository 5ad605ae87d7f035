/*
 * Turns each log call into a K3RunLogJson and forwards it to the registered ISender. Each record
 * combines the caller's content and label with state set earlier and the current IDs from
 * K3LogIDUtils. That earlier state is the user id, utma and common parameters. Records made before
 * a sender is set wait in a buffer of at most 50, and the first call after a sender is set sends
 * them before the new record. flush2File and flush2Server send empty records that carry only their
 * flag.
 */
package cn.draritro.component.tools.log

import android.content.Context
import android.text.TextUtils
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 运营日志上传工具
 */
object K3RunLogManager {
    private var context: Context? = null
    private var sender: ISender? = null
    /**
     * Holds records made while no sender is set; records beyond 50 are dropped.
     */
    private val logBuffer: MutableList<K3RunLogJson> = ArrayList()
    private var userId = ""
    private var utma = ""
    private var commonParams: Map<String, Any?> = HashMap()

    @JvmStatic
    fun setRunLogSender(sender: ISender?) {
        this.sender = sender
    }

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context
    }

    @JvmStatic
    fun setCommonParamMap(map: Map<String, Any?>) {
        commonParams = map
    }

    @JvmStatic
    fun setUserID(userID: String) {
        userId = userID
        // Both calls go through dispatchLog after userId is assigned, so these records already
        // carry the new id.
        putLogSdk(K3LogMode.NONE, "当前用户ID：", "")
        putLogSdk(K3LogMode.NONE, userId, "")
    }

    @JvmStatic
    fun setUtma(utma: String) {
        this.utma = utma
    }

    @JvmStatic
    fun putLogSdk(logMode: K3LogMode, content: String, requestLabel: String) {
        dispatchLog(logMode, content, requestLabel, false, false)
    }

    @JvmStatic
    fun flush2File() {
        dispatchLog(K3LogMode.NONE, "", "", true, false)
    }

    @JvmStatic
    fun flush2Server() {
        dispatchLog(K3LogMode.NONE, "", "", false, true)
    }

    private fun dispatchLog(logMode: K3LogMode, content: String, requestLabel: String, realWrite: Boolean, flush2Server: Boolean) {
        // A utma set through setUtma takes priority; the map value is used only while utma is
        // empty.
        if (commonParams.containsKey("utma") && TextUtils.isEmpty(utma)) {
            if (!TextUtils.isEmpty("" + commonParams["utma"])) {
                utma = "" + commonParams["utma"]
            }
        }
        val traceId = K3LogIDUtils.sessionID
        val logLabel = logMode.toString().lowercase(Locale.ROOT)
        val clientTs = System.currentTimeMillis()
        // A missing key becomes the text "null", because "" + null gives "null"; with no
        // "game_version" entry, appVersion is "null".
        val commonVersion = "" + commonParams["version"]
        val platformVersion = "" + commonParams["platform_version"]
        val appVersion = "" + commonParams["game_version"]
        val actionId = K3LogIDUtils.actionID
        val json = K3RunLogJson(traceId, userId, utma, logLabel, requestLabel, content, clientTs, commonVersion,
            platformVersion, appVersion, actionId, realWrite, flush2Server)
        if (sender == null) {
            // Once 50 records are waiting, later records made before a sender exists are
            // discarded.
            if (logBuffer.size < 50) {
                logBuffer.add(json)
            }
        } else {
            // 把之前缓存的全部上报
            if (logBuffer.size > 0) {
                var i = 0
                val size = logBuffer.size
                while (i < size) {
                    val bufferedLog = logBuffer[i]
                    // Buffered records get the current utma in place of the value they held when
                    // made, so logs written before utma was known carry it when sent.
                    bufferedLog.utma = utma
                    sender?.send(bufferedLog)
                    i++
                }
                // Clearing after sending means each buffered record is sent once.
                logBuffer.clear()
            }
            sender?.send(json)
        }
    }
}
