/*
 * One friend entry for KKKGameRoleData.friendList. Every parameter has a default, so a no-argument
 * constructor also exists.
 */
package cn.draritro.gamesdk.base.entity

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class RoleFriend(
    @JvmField var roleid: Int = 0,
    @JvmField var intimacy: Int = 0,
    @JvmField var nexusid: Int = 0,
    @JvmField var nexusName: String = ""
) : Serializable {

    /**
     * Replaces the generated data-class toString with fastjson output.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }

}
