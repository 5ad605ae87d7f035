/*
 * Wraps recharge extension params with an intercept flag and message, which default to false and
 * empty.
 */
package cn.draritro.gamesdk.base.entity

import org.json.JSONObject

/**
 * 包含充值扩展参数的信息类。
 */
data class OrderExtParams(@JvmField var extParams: JSONObject?) {

    @JvmField
    var isIntercept: Boolean = false

    @JvmField
    var interceptMsg: String = ""
}
