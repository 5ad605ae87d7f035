/*
 * Runnable whose run calls login on the shared facade instance with the activity.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.gamesdk.framework.GameSdkFacade

class ShowSdkTask(private val activity: Activity) : Runnable {
    override fun run() {
        GameSdkFacade.SdkHolder.instance.login(this.activity)
    }
}
