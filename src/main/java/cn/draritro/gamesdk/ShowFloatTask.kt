/*
 * Runnable whose run passes the activity to onPause on the shared facade instance.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.gamesdk.framework.GameSdkFacade

class ShowFloatTask(private val activity: Activity) : Runnable {
    override fun run() {
        GameSdkFacade.SdkHolder.instance.onPause(this.activity)
    }
}
