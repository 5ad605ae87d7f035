/*
 * Click handler that dismisses the given dialog, finishes the host activity and then ends the
 * process with status 0. The context must be an Activity, or the cast throws before the exit.
 */
package cn.draritro.component.tools.network.volley

import android.app.Activity
import android.content.Context
import android.view.View
import cn.draritro.component.tools.view.dialog.K3TipsDialog
import kotlin.system.exitProcess

/**
 * 关闭弹窗，结束当前Activity并退出进程。
 */
internal class ExitDialogClickListener(private val dialog: K3TipsDialog, private val context: Context) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        (context as Activity).finish()
        exitProcess(0)
    }
}
