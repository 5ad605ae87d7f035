/*
 * Source-only annotation grouping Long pay codes; unlike its siblings, failure here is -2.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class PayCode {

    companion object {

        //支付成功
        const val SUCCESS: Long = 0

        //支付失败
        const val FAIL: Long = -2
    }
}
