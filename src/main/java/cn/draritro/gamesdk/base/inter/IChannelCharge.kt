package cn.draritro.gamesdk.base.inter

import android.app.Activity

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.OrderExtParams

import org.json.JSONObject

/**
 * 充值接口
 */
interface IChannelCharge {

    /**
     * 支付订单
     * @param activity 上下文
     * @param data 订单信息
     * @param extraParams 订单扩展
     */
    fun charge(activity: Activity, data: KKKGameChargeInfo, extraParams: JSONObject?)

    /**
     * 获取订单扩展信息
     * @param activity 上下文
     * @param data 订单信息
     * @return 获取结果
     */
    fun getOrderExtParams(activity: Activity, data: KKKGameChargeInfo): OrderExtParams?
}
