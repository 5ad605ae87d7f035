/*
 * Holds a player's account id, unique id and registration type, each with a default.
 */
package cn.draritro.apm.datasdk.entity

data class UserInfo(
    //userId，玩家账号id
    var userId: String = "0",
    //唯一标识
    var guid: String = "0",
    //注册方式
    var reg_type: Int = 0

)
