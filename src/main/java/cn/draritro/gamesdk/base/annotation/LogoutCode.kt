/*
 * Source-only annotation grouping Long logout result codes, 0 and -1, inlined as constants.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class LogoutCode {

    companion object {
        //登出成功
        const val SUCCESS: Long = 0

        //登出失败
        const val FAIL: Long = -1
    }
}
