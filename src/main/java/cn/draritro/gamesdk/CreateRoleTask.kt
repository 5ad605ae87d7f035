/*
 * Packs the activity and role data into a Runnable whose run passes them to upgradeRole on the
 * shared facade instance.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import cn.draritro.gamesdk.framework.GameSdkFacade

class CreateRoleTask(private val activity: Activity, private val data: KKKGameRoleData) :
    Runnable {
    override fun run() {
        GameSdkFacade.SdkHolder.instance.upgradeRole(this.activity, this.data)
    }
}
