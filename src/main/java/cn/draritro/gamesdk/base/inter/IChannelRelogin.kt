/*
 * Declares a single parameterless relogin entry point for a channel.
 */
package cn.draritro.gamesdk.base.inter

interface IChannelRelogin {

    /**
     * Re-login
     */
    fun channelRelogin()

}
