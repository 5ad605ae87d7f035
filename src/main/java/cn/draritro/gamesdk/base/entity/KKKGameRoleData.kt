/*
 * Serializable record of one player role for reporting. Nearly every field is a String that
 * defaults to empty. toString turns the whole object into JSON through fastjson's getters, so any
 * new var becomes a new key there.
 */
package cn.draritro.gamesdk.base.entity

import cn.draritro.component.tools.log.K3LogIDUtils
import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 游戏角色相关数据实体类
 */
class KKKGameRoleData : Serializable {

    /**
     * 角色创建时间
     */
    var roleCTime: String = ""

    /**
     * 角色等级变化时间
     */
    var roleLevelMTime: String = ""

    /**
     * 角色id
     */
    var roleId: String = ""

    /**
     * 角色名
     */
    var roleName: String = ""

    /**
     * 角色等级
     */
    var roleLevel: String = ""

    /**
     * 所在服务器ID
     */
    var serverId: String = ""

    /**
     * 所在服务器名
     */
    var serverName: String = ""

    /**
     * 游戏内VIP等级
     */
    var vipLevel: String = ""

    /**
     * 用户拥有的银币
     */
    var userMoney: String = ""

    /**
     * 游戏内帮派id
     */
    var partyId: String = ""

    /**
     * 游戏内帮派名
     */
    var partyName: String = ""

    /**
     * 帮派内的角色id
     */
    var partyRoleId: String = ""

    /**
     * 帮派内的角色名
     */
    var partyRoleName: String = ""

    /**
     * 帮派内等级
     */
    var partyLevel: String = ""

    /**
     * 角色性别
     */
    var gender: String = ""

    /**
     * 角色职业id
     */
    var professionId: String = ""

    /**
     * 角色职业名
     */
    var profession: String = ""

    var fortLevel: String = ""

    /**
     * 游戏内等级分阶
     */
    var stage: String = ""

    var gloryLevel: String = ""

    /**
     * Defaults to "0", not empty like the other string fields, so an unset power still serializes
     * as a number-like string.
     */
    var power: String = "0"

    /**
     * 今日充值总金额
     */
    var todayCharge: String = ""

    /**
     * 历史充值总额
     */
    var totalCharge: String = ""

    /**
     * 用户id
     */
    var uid: String = ""

    /**
     * 角色首次创建时间
     */
    var firstCreate: String = ""

    /**
     * 首次登录游戏时间
     */
    var firstLogin: String = ""

    /**
     * 本角色原始服区名
     */
    var preServerName: String = ""

    /**
     * 在线时长
     */
    var onlineTime: Int = 0

    /**
     * 好友列表
     */
    var friendList: List<RoleFriend>? = null


    /**
     * 宠物等级
     */
    var petLevel: String = ""

    /**
     * fastjson reads each property through its getter. Under its default settings a null
     * friendList is left out rather than written as null.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }

    companion object {
        @JvmStatic
        val roleActionID: String
            get() = roleActionId

        private val roleActionId: String = K3LogIDUtils.actionID
    }
}
