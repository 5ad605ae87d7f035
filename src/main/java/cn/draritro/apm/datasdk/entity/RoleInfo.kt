package cn.draritro.apm.datasdk.entity

/**
 * Level, vipLevel and balance are kept as strings that default to "0".
 */
data class RoleInfo (
    //区服id
    var serverId: String = "",
    //区服名字,生成方式：表示区服名称
    var serverName: String = "",
    //角色id
    var roleId: String = "",
    //角色名称角色的游戏昵称名称
    var roleName: String = "",
    //角色等级
    var roleLevel: String = "0",
    //角色在游戏中的vip等级，没有填0
    var vipLevel: String = "0",

    //表示角色拥有的游戏币总量 角色的现有游戏金币数量
    var balance: String = "0"
)
