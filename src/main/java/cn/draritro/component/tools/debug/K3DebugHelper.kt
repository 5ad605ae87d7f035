/*
 * Gives other code a public, static-callable entry to the internal debug check below.
 */
package cn.draritro.component.tools.debug

import android.content.Context

object K3DebugHelper {

    @JvmStatic
    fun isOwnDebug(context: Context?): Boolean {
        return OwnDebugChecker.isOwnDebug(context)
    }
}
