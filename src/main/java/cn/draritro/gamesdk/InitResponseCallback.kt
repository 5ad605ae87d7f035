package cn.draritro.gamesdk

import android.app.Activity
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.framework.GameSdkFacade

class InitResponseCallback(private val activity: Activity,private val info: KKKGameInitInfo,private val callback: KKKGameCallBack) : IResponse {
    override fun onResponse(eventCode: Int, logInfo: String?, `object`: Any?) {
        handleInitResponse(eventCode, logInfo, `object` as String?)
    }

    fun handleInitResponse(eventCode: Int, logInfo: String?, `object`: String?) {
        K3Logger.d("KKKGameSdk init.", true)
        GameSdkFacade.SdkHolder.getInstance().initChannel(this.activity, this.info, this.callback)
    }
}
