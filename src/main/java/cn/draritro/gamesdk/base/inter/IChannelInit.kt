/*
 * Declares channel setup that reports through IFuseResponse, plus an afterCommonParamsInit hook.
 */
package cn.draritro.gamesdk.base.inter

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo

interface IChannelInit {

    fun channelInit(data: KKKGameInitInfo, callback: IFuseResponse)

    fun afterCommonParamsInit()

}
