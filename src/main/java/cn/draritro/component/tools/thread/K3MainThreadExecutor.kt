package cn.draritro.component.tools.thread

import android.os.Handler
import android.os.Looper

object K3MainThreadExecutor {
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread in order.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * 提交 runnable 到主线程执行
     * @param runnable 指定的command
     */
    @JvmStatic
    fun execute(runnable: Runnable) {
        handler.post(runnable);
    }


    /**
     * 提交 runnable 到主线程延迟执行
     * @param runnable 指定的command
     */
    @JvmStatic
    fun executeDelayed(runnable: Runnable, delayMillis:Long) {
        handler.postDelayed(runnable,delayMillis);
    }
}
