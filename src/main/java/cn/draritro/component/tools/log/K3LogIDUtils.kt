/*
 * Generates ID strings made of a prefix, the current time in seconds and a random lowercase
 * suffix, with a distinct prefix for session, action and request IDs. The session ID and the first
 * action ID are made when the object is first used. After that sessionID stays fixed, while
 * resetActionId replaces actionID. The make methods are synchronized on the object.
 */
package cn.draritro.component.tools.log

import cn.draritro.component.tools.category.appendLength
import cn.draritro.component.tools.category.getRandomString
import java.util.Locale
import kotlin.jvm.JvmStatic

object K3LogIDUtils {
    @JvmStatic
    val sessionID: String

    @JvmStatic
    var actionID: String

    @JvmStatic
    fun resetActionId() {
        // K3RunLogManager stamps each record with whatever actionID is current when it builds the
        // record, so records after this call carry the new value.
        actionID = makeActionID()
    }

    @JvmStatic
    @Synchronized
    fun makeActionID(): String {
        return buildId("aanr_")
    }

    @JvmStatic
    @Synchronized
    fun makeSessionID(): String {
        return buildId("sanr_")
    }

    @JvmStatic
    @Synchronized
    fun makeRequestID(): String {
        return buildId("ranr_")
    }

    init {
        sessionID = makeSessionID()
        actionID = makeActionID()
    }

    // 前缀 + 10位秒级时间戳 + 19位小写随机字符
    private fun buildId(prefix: String): String {
        // Integer division by 1000 turns milliseconds into whole seconds.
        val currentTime = "" + System.currentTimeMillis() / 1000L
        val timeString = currentTime.appendLength(10)
        return StringBuilder().append(prefix).append(timeString)
            .append(String.getRandomString(19).lowercase(Locale.getDefault())).toString()
    }
}
