/*
 * Runs one task repeatedly on its own scheduled thread pool and can stop it later.
 */
package cn.draritro.component.tools.schedule

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class K3ScheduledWorker(threadCount:Int) {

    private var future: ScheduledFuture<*>? = null

    private val executor: ScheduledExecutorService = ScheduledThreadPoolExecutor(threadCount)

    fun invokeAtFixedRate(runnable: Runnable, initialDelay: Long, period: Long, unit: TimeUnit) {
        // Only the latest schedule is kept, so cancel stops just the most recent task.
        future = executor.scheduleAtFixedRate(runnable, initialDelay, period, unit)
    }

    fun cancel() {
        if (future != null && !future!!.isCancelled)
            // False lets a run already in progress finish.
            future!!.cancel(false)
    }

}
