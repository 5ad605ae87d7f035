/*
 * Source-only annotation grouping Long login result codes, 0 and -1, inlined as constants.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class LoginCode {

    companion object {
        //登录成功
        const val SUCCESS: Long = 0

        //登录失败
        const val FAIL: Long = -1
    }
}
