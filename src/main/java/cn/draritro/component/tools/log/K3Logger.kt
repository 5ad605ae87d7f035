/*
 * Writes debug and error messages to logcat and, with a timestamp prefix, to the K3DataClient log.
 * The short d overloads all end in the five-argument d. LOG_DEBUG decides logcat output unless a
 * flag is given, and every overload turns on the data-client write. e writes to logcat only when
 * LOG_DEBUG is set, while eM and dM always do; the flush and upload methods pass straight to
 * K3DataClient.
 */
package cn.draritro.component.tools.log

import android.util.Log
import cn.draritro.apm.datasdk.K3DataClient
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * log输出类
 */
object K3Logger {
    const val TAG = "K3Log"

    /**
     * 是否打印log，默认不打印
     */
    @JvmField
    var LOG_DEBUG = false
    /**
     * Prefix for every line sent to K3DataClient: a bracketed two-digit-year date and time down to
     * milliseconds, then a space.
     */
    private val dateFormat = SimpleDateFormat("[yy-MM-dd HH:mm:ss.SSS] ")

    @JvmStatic
    fun d(message: Any?) {
        d(K3LogMode.NONE, message, "", LOG_DEBUG, true)
    }

    /**
     * @param message
     * @param realWrite 是否打印到logcat
     */
    @JvmStatic
    fun d(message: Any?, realWrite: Boolean) {
        d(K3LogMode.NONE, message, "", realWrite, true)
    }

    @JvmStatic
    fun d(logMode: K3LogMode, message: Any?) {
        d(logMode, message, "")
    }

    @JvmStatic
    fun d(logMode: K3LogMode, message: Any?, log: Boolean) {
        d(logMode, message, "", log, true)
    }

    @JvmStatic
    fun d(logMode: K3LogMode, message: Any?, tag: String) {
        d(logMode, message, tag, LOG_DEBUG, true)
    }

    /**
     * 日志打印
     *
     * @param logMode 日志归类标记
     * @param msg     打印的对象
     * @param tag     log的tag
     * @param log     日志开关
     * @param up      是否写入K3DataClient日志
     */
    @JvmStatic
    fun d(logMode: K3LogMode, msg: Any?, tag: String, log: Boolean, up: Boolean) {
        // Nothing is done only when both outputs are off; otherwise the message text is built once
        // and reused for both.
        if (!log && !up) {
            return
        }
        val message = if (msg == null) "null" else {
            val clazz: Class<*> = msg.javaClass
            // Arrays are listed element by element through reflection, so an int array holding 1
            // and 2 becomes "int[] [ 1, 2 ]" instead of the array's identity string.
            if (clazz.isArray) {
                val name = StringBuilder(clazz.simpleName)
                name.append(" [ ")
                val length = java.lang.reflect.Array.getLength(msg)
                for (i in 0 until length) {
                    if (i != 0) {
                        name.append(", ")
                    }
                    name.append(java.lang.reflect.Array.get(msg, i))
                }
                name.append(" ]")
                name.toString()
            } else {
                msg.toString()
            }
        }
        if (log) {
            Log.d(TAG, message)
        }
        if (up) {
            addLog(message)
        }
    }

    @JvmStatic
    fun e(logMode: K3LogMode, message: String) {
        // Logcat output depends on LOG_DEBUG, but the data-client log always receives the message.
        if (LOG_DEBUG) {
            Log.e(TAG, message)
        }
        addLog(message)
    }

    @JvmStatic
    fun e(message: String) {
        e(K3LogMode.NONE, message)
    }

    /**
     * 日志打印，总是打印到logcat并写入日志
     *
     * @param message 打印的信息
     */
    @JvmStatic
    fun eM(message: String) {
        Log.e(TAG, message)
        addLog(message)
    }

    @JvmStatic
    fun dM(message: String) {
        Log.d(TAG, message)
        addLog(message)
    }

    private fun addLog(message: String) {
        K3DataClient.addLog(dateFormat.format(Date(System.currentTimeMillis())) + message)
    }

    @JvmStatic
    fun flushLog() {
        K3DataClient.flushLog()
    }

    @JvmStatic
    fun uploadLog() {
        K3DataClient.uploadLog()
    }

    @JvmStatic
    fun flushAndUploadLog(message: String?) {
        // A null message is appended as the text "null".
        K3DataClient.addLog(dateFormat.format(Date(System.currentTimeMillis())) + message)
        K3DataClient.flushAndUploadLog()
    }
}
