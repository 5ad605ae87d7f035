/*
 * Serializable login result holding a deploy id, a user id and a success flag; toString renders
 * them as JSON.
 */
package cn.draritro.gamesdk.base.entity

import com.alibaba.fastjson.JSON
import java.io.Serializable

class KKKGameUserInfo : Serializable {

    var deployId: Int = 0

    var userId: String = ""

    var isLoginSuccess: Boolean = false

    /**
     * Has the same effect as assigning isLoginSuccess directly.
     */
    fun setLoginStatus(loginStatus: Boolean) {
        isLoginSuccess = loginStatus
    }

    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
