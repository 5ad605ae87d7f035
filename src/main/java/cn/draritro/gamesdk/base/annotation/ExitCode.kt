/*
 * Source-only annotation grouping two Long exit outcome codes, 0 and -1, inlined as constants.
 */
package cn.draritro.gamesdk.base.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class ExitCode {

    companion object {
        //退出成功
        const val SUCCESS: Long = 0

        //无退出界面，继续走游戏退出
        const val CONTINUE: Long = -1
    }
}
