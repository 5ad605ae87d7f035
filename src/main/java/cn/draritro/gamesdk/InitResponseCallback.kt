/*
 * Continues SDK startup once beforeInit answers, by calling initChannel on the shared facade with
 * the activity, init info and game callback stored at construction.
 */
package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.framework.GameSdkFacade

class InitResponseCallback(private val activity: Activity,private val info: KKKGameInitInfo,private val callback: KKKGameCallBack) : IResponse<String?> {
    override fun onResponse(eventCode: Int, logInfo: String?, `object`: String?) {
        handleInitResponse(eventCode, logInfo, `object`)
    }

    /**
     * The event code, log text and payload are never read, so every response, whatever its code,
     * leads to initChannel.
     */
    fun handleInitResponse(eventCode: Int, logInfo: String?, `object`: String?) {
        K3Logger.d("KKKGameSdk init.", true)
        GameSdkFacade.SdkHolder.instance.initChannel(this.activity, this.info, this.callback)
    }
}
