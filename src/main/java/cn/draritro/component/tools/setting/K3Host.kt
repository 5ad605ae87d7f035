/*
 * Stores the chosen server environment as one of four integer codes in shared preferences.
 */
package cn.draritro.component.tools.setting

import android.app.Activity
import android.content.Context
import cn.draritro.component.tools.file.SharedPrefUtils

object K3Host {
    const val HOST_DEMO: Int = 1
    const val HOST_ONLINE: Int = 2
    const val HOST_MAJIA: Int = 3
    const val HOST_TEST: Int = 4
    @JvmField
    var ipModel: Int = 0


    @JvmStatic
    fun getHost(context: Context): Int {
        // Both string arguments are "host"; when nothing was saved the result is HOST_ONLINE (2).
        return SharedPrefUtils.getInt2(
            context,
            "host",
            "host",
            HOST_ONLINE
        )
    }

    @JvmStatic
    fun  setHost(activity: Activity, host: Int) {
        SharedPrefUtils.putInt(activity, "host", "host", host)
    }

}
