package cn.draritro.gamesdk.base.entity

import org.json.JSONObject

/**
 * 登录信息类。
 *
 * @param k3InitData 初始化信息。
 */
data class LoginInfo(@JvmField val k3InitData: JSONObject?)
