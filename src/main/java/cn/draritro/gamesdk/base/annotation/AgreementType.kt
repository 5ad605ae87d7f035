/*
 * Source-only annotation grouping six Long codes, 1 through 6, one per agreement kind; the const
 * values are inlined wherever they are used.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class AgreementType {

    companion object {
        //登录
        const val age: Long = 1

        //服务协议
        const val xieyi: Long = 2

        //隐私协议
        const val yinsi: Long = 3

        //登录完成后所有协议都已同意
        const val person: Long = 4

        //分享协议
        const val share: Long = 5

        //未成年人协议
        const val teenager: Long = 6
    }
}
