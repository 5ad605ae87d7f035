/*
 * Writes debug and error lines under one fixed tag, only while K3Logger.LOG_DEBUG is true. It
 * drops null content silently instead of passing it to Log.
 */
package cn.draritro.gamesdk.base.track

import android.util.Log

import cn.draritro.component.tools.log.K3Logger

import kotlin.jvm.JvmStatic

/**
 * 日志输出
 */
object EventTrackLog {

    @JvmStatic
    fun d(content: String?) {
        if (K3Logger.LOG_DEBUG && content != null) {
            Log.d("EventTrackLog", content)
        }
    }

    @JvmStatic
    fun e(content: String?) {
        if (K3Logger.LOG_DEBUG && content != null) {
            Log.e("EventTrackLog", content)
        }
    }

}
