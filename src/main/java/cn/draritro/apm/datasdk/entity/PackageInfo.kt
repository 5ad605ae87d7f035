/*
 * Holds the game, sub-package and channel identifiers in mutable fields that all have defaults, so
 * it can be built with no arguments.
 */
package cn.draritro.apm.datasdk.entity

data class PackageInfo(
    //游戏后台标识
    @JvmField var gameId: String = "",
    //子包标识符
    @JvmField var packageId: String = "",
    //分发渠道id
    @JvmField var channelId: Int = 0,
    //渠道名称
    @JvmField var channelName: String = "",
    //渠道版本
    @JvmField var channelVersion: String = "0.0",

    @JvmField var fuseVersion: String = "0"
)
