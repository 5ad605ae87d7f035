/*
 * Source-only annotation grouping seven String constants used as method names. Each value is
 * spelled exactly like its own constant, for example orderNoticeWithResult holds
 * "orderNoticeWithResult". Keep the name and its string identical when renaming one of them.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class InvokeMethodName {

    companion object {

        //上传信息,日志
        const val track: String = "track"

        //订单交易成功
        const val orderNotice: String = "orderNotice"

        //订单交易成功
        const val orderNoticeWithResult: String = "orderNoticeWithResult"

        //订单交易结果校验
        const val checkOrderStatus: String = "checkOrderStatus"

        //风控实名制成功
        const val requestFuseRealName: String = "requestFuseRealName"

        //风控白名单数据
        const val realNameCallback: String = "realNameCallback"

        //渠道余额查询
        const val queryYsdkBalance: String = "queryYsdkBalance"
    }
}
