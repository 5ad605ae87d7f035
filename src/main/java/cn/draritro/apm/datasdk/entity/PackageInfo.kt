package cn.draritro.apm.datasdk.entity

data class PackageInfo(
    //游戏后台标识
    var gameId: String = "",
    //子包标识符
    var packageId: String = "",
    //分发渠道id
    var channelId: Int = 0,
    //渠道名称
    var channelName: String = "",
    //渠道版本
    var channelVersion: String = "0.0",

    var fuseVersion: String = "0"
)
