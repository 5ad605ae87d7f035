package cn.draritro.component.tools.view.toast

import android.content.Context
import android.os.Looper
import android.widget.Toast
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.thread.K3MainThreadExecutor

object K3ToastUtils {

    @JvmStatic
    fun showLong(context: Context?, msg: CharSequence?) = show(context, msg, Toast.LENGTH_LONG)

    @JvmStatic
    fun showShort(context: Context?, msg: CharSequence?) = show(context, msg, Toast.LENGTH_SHORT)

    /**
     * 仅在调试日志打开时显示
     */
    @JvmStatic
    fun showDebug(context: Context?, msg: CharSequence?) {
        if (K3Logger.LOG_DEBUG) show(context, msg, Toast.LENGTH_LONG)
    }

    private fun show(context: Context?, msg: CharSequence?, duration: Int) {
        if (context == null || msg.isNullOrEmpty()) return
        val task = Runnable { Toast.makeText(context.applicationContext, msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else K3MainThreadExecutor.execute(task)
    }
}
