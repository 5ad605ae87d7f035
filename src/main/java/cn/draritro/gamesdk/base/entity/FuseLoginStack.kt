/*
 * Stores login info per user id in a process-wide map and remembers the latest user; a repeated id
 * replaces the earlier entry.
 */
package cn.draritro.gamesdk.base.entity

import cn.draritro.component.tools.log.K3Logger

object FuseLoginStack {

    private val loginInfoMap = HashMap<String, CommonBackLoginInfo>()  //登陆用户信息Map,键值是userId

    @JvmField
    var lastLoginUserId: String? = null //最近一次登录的用户id

    @JvmStatic
    fun putLoginInfo(info: CommonBackLoginInfo) {
        lastLoginUserId = info.userId
        loginInfoMap[info.userId] = info
        logStack()
    }

    @JvmStatic
    fun getLoginInfo(userId: String?): CommonBackLoginInfo? {
        return loginInfoMap[userId]
    }

    private fun logStack() {
        // Logs every stored entry after each put, not just the new one.
        for (key in loginInfoMap.keys) {
            K3Logger.d("当前栈存入的fuseLoginInfoMap信息：userId（" + key + "）\t" + loginInfoMap[key]?.toJson())
        }
    }


}
