/*
 * Packs the activity and user info into a Runnable whose run passes them to submitUserInfo on the
 * shared facade instance.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo
import cn.draritro.gamesdk.framework.GameSdkFacade

class SubmitUserInfoTask(private val activity: Activity, private val info: KKKGameUserInfo) : Runnable {
    override fun run() {
        GameSdkFacade.SdkHolder.instance.submitUserInfo(this.activity, this.info)
    }
}
