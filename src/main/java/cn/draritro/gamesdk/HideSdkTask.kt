/*
 * Runnable whose run calls relogin on the shared facade instance for the activity.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.gamesdk.framework.GameSdkFacade

class HideSdkTask(private val activity: Activity) : Runnable {
    override fun run() {
        GameSdkFacade.SdkHolder.instance.relogin(this.activity)
    }
}
