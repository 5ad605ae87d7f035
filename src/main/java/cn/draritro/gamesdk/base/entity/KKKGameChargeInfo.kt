/*
 * Carries one charge request as a mutable Serializable bean whose properties callers fill,
 * including role, server, product, amount and channel-specific signing fields. toString turns the
 * whole bean into JSON through fastjson.
 */
package cn.draritro.gamesdk.base.entity

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * 充值信息
 *
 */
class KKKGameChargeInfo : Serializable {

    /**
     * 运营的订单号
     */
    var orderId: String? = null

    /**
     * cp的订单订单号
     */
    var productId: String? = null
    /**
     * cp自己用的productId
     */
    var productIdCp: String? = null
    /**
     * 角色名称
     */
    var roleName: String? = null

    /** 角色 */
    var roleId: String? = null
    /**
     * 等级
     */
    var roleLevel: String? = null
    /**
     * 服务器ID
     */
    var serverId: String? = null
    /**
     * 服务器名称
     */
    var serverName: String? = null
    /**
     * 游戏名
     */
    var gameName: String? = null
    /**
     * 支付金额
     */
    var chargeMount: Int = 0

    /** 非必选 游戏不需要传递该参数 */
    var vipLevel: String? = null

    /** 商品名称 */
    var productName: String? = null
    /** cp回调地址 */
    var callbackURL: String? = null
    /** 金额分单位 */
    var amount: Int = 0
    /** 透传信息 */
    var callBackInfo: String? = null
    /** cp透传信息 */
    var callBackInfoCP: String? = null
    /** 支付成功描述 */
    var des: String? = null

    /** 签名信息 */
    var cpSign: String? = null
    /** 角色渠道id */
    var cpRoleChannelId: String? = null
    /** 内购支付需要上传token */
    var token: String? = null
    /** OPPO上报pangle签名 */
    var orderSign: String? = null

    /**
     * 帮会
     */
    var sociaty: String? = null
    /**
     * 用户id
     */
    var uid: String? = null
     //社团相关字段
     var sociatylevel:String=""
    //附魔坐骑辅助字段
    var fortlevel:String=""
    /**
     * sociatylevel, fortlevel and petlevel default to empty strings rather than null, so
     * fastjson's default output always includes them, while unset nullable fields are left out.
     */
    var petlevel:String=""
    /** 华为渠道运营后台提供的秘钥 */
    var kkkSerect: String? = null

    /** Sign，vivo专属 */
    var vivoSign: String? = null

    /**
     * 剩余率
     */
    var lastMoney: String? = null
    var isState: Boolean = false
    var rate = -1 //游戏用的币种和真实支付间的贸易比例限制
    var isMMPay: Boolean = false

    var channelNotifyUrl: String? = null
    /**
     * toString writes expand as a nested JSON object holding its entries.
     */
    var expand: Map<String, Any>? = null

    var isOnlyNeedPay: Boolean = false
    var priceType: Int = 0
    /**
     * 支付结果信息
     */
    var msg: String? = null

    /**
     * Replaces the default identity text with fastjson's JSON of the bean's properties, so logging
     * an instance shows its field values.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
