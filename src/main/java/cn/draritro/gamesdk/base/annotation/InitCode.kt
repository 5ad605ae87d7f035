/*
 * Source-only annotation grouping Long initialization codes, 0 and -1, inlined as constants.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class InitCode {

    companion object {
        //初始化成功
        const val SUCCESS: Long = 0

        //初始化失败
        const val FAIL: Long = -1
    }
}
