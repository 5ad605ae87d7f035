/*
 * A plain mutable holder for app, channel, game, server, player and extra-info strings, all null
 * until set.
 */
package cn.draritro.apm.datasdk

class GameInfo constructor() {
    var appId: String? = null

    /**
     * 渠道id
     */
    var channelId: String? = null

    /**
     * 游戏id
     */
    var gameId: String? = null

    /**
     * 区服
     */
    var serverId: String? = null

    /**
     * 角色id
     */
    var playerId: String? = null

    /**
     * 扩展信息
     */
    var extraInfo: String? = null
}
