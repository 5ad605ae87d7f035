/*
 * Data class holding a channel's login JSON. Because userId, userName and isChangeUser sit outside
 * the constructor, equals, hashCode and copy ignore them.
 */
package cn.draritro.gamesdk.base.entity

import org.json.JSONObject

data class ChannelLoginResult(@JvmField var userData: JSONObject) {
    /**
     * 登录账号唯一标识
     */
    @JvmField
    var userId: String = ""

    /**
     * 登录账号名称
     */
    @JvmField
    var userName: String = ""

    /**
     * 是否切换账号
     * 没有渠道可设置为false
     */
    @JvmField
    var isChangeUser = false
}
