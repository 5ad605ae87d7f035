/*
 * Runs SDK startup from a posted task: the first run calls beforeInit and leaves channel setup to
 * InitResponseCallback, while later runs call initChannel directly.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.base.util.FuseSelfCheckUtil
import cn.draritro.gamesdk.framework.GameSdkFacade

class InitTask(private val activity: Activity, private val info: KKKGameInitInfo, private val callback: KKKGameCallBack,private val sdk: KKKGameSdk) : Runnable {
    override fun run() {
        if (KKKGameSdk.isBeforeInited) {
            K3Logger.d("KKKGameSdk init", true)
            GameSdkFacade.SdkHolder.instance.initChannel(this.activity, this.info, this.callback)
        } else {
            // The flag is set before the call, and WelcomeFinishTask sets it too, so after the
            // welcome screen's pre-init this task skips beforeInit.
            KKKGameSdk.isBeforeInited = true
            this.sdk.beforeInit(this.activity, InitResponseCallback(this.activity, this.info, this.callback))
        }
        FuseSelfCheckUtil.invokeCheckLifeCycle(1002)
    }
}
