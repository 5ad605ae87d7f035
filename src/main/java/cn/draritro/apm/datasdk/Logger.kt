/*
 * Wraps android.util.Log under a single tag. error() always prints, log() prints when needPrint is
 * true or debug is enabled, and debug() prints only in debug mode. Null or empty messages are
 * ignored.
 */
package cn.draritro.apm.datasdk

import android.text.TextUtils
import android.util.Log

object Logger {
    private var debugEnabled = false
    private var tag = "DataSdk"

    fun configure(debug: Boolean, tag: String?) {
        debugEnabled = debug
        // A null tag keeps the previous one, which defaults to DataSdk.
        if (tag != null) {
            this.tag = tag
        }
    }

    /**
     * debug模式打印日志
     */
    @JvmStatic
    fun debug(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        log(msg, false)
    }

    /**
     * 打印日志
     */
    @JvmStatic
    fun log(msg: String?, needPrint: Boolean) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        if (debugEnabled || needPrint) {
            Log.v(tag, msg!!)
        }
    }

    @JvmStatic
    fun error(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        Log.e(tag, msg!!)
    }
}
