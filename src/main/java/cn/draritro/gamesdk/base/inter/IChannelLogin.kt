package cn.draritro.gamesdk.base.inter

import cn.draritro.gamesdk.base.entity.LoginInfo

interface IChannelLogin {

    /**
     * Call SDK authorized login interface
     */
    fun channelLogin(data: LoginInfo?)

}
