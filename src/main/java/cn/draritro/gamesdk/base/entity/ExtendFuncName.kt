/*
 * Names extension functions as string constants, so string keys can be referenced as compile-time
 * constants instead of literals.
 */
package cn.draritro.gamesdk.base.entity

object ExtendFuncName {

    /**
     * Each value is a literal copy of its constant's name; changing a string changes the key every
     * referrer uses, while renaming only the constant does not.
     */
    const val getAgreementConfig = "getAgreementConfig"
    const val openAgreementTip = "openAgreementTip"

    const val startLiveEnable = "startLiveEnable"
    const val startLive = "startLive"

    const val share = "share"
    const val shareWechatEnable = "shareWechatEnable"

    const val callJoinQQGroup = "callJoinQQGroup"

    const val openForumPageEnable = "openForumPageEnable"
    const val openForumPage = "openForumPage"

    const val channelUpdate = "channelUpdate" //渠道资源更新

    /**
     * OPPO论坛
     */
    const val callOppoForum = "callOppoForum"

    /**
     * 应用宝论坛
     */
    const val callYSDKForum = "callYSDKForum"

    /**
     * 获取广告配置信息
     */
    const val getDataJson = "getDataJson"

    /**
     * 播放融合SDK广告
     */
    const val playFuseVideoAd = "playFuseVideoAd"

    /**
     * 融合SDK广告是否可用
     */
    const val playFuseVideoAdEnable = "playFuseVideoAdEnable"


    /**
     * 获取认证年龄
     */
    const val getUserAge = "getUserAge"

    const val roleOnline = "roleOnline"


    const val openFuseWebView = "openFuseWebView"
}
