/*
 * Consumer thread that feeds queued LogModels one at a time to its LogHandleAction, parking on a
 * condition while the queue is empty. Producers enqueue and then call signalWriter, which signals
 * only after initThread has run and only when waiting is false, meaning the loop is at or near its
 * await. initThread configures the handler, marks the thread initialized and wakes it if items are
 * already queued. stopThread sets stopped and wakes the loop so it can exit.
 */
package cn.draritro.apm.datasdk

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 日志处理的业务线程类，这里的业务逻辑都是由独立的线程执行，不影响游戏的主线程。
 *
 * 逻辑：
 *
 * 1.接收队列中的日志，写入到文件。
 * 2.执行上报。
 * 3.异常处理和重试机制。
 *
 *
 * @param cacheLogQueue ConcurrentLinkedQueue<LogModel>
 */
class LogThread(var cacheLogQueue: ConcurrentLinkedQueue<LogModel>) : Thread() {

    //当前线程是否正在处理日志
    @Volatile
    var waiting = false

    //当前线程是否停止
    @Volatile
    private var stopped = false

    //当前线程是否初始化成功
    private var initialized = false
    /**
     * The loop holds this lock for each whole iteration, handleLogModel included, and signalWriter
     * takes it only to signal.
     */
    private val lock: ReentrantLock = ReentrantLock()
    private val condition: Condition = lock.newCondition()

    private val handleLogAction = LogHandleAction()

    /**
     * 唤醒写线程
     */
    fun signalWriter() {
        // Signals sent before initialization are dropped; initThread checks the queue itself once
        // it has run.
        if (!initialized) {
            return
        }
        // While waiting is true the loop is busy and will poll again, so no signal is needed.
        if (!waiting) {
            try {
                lock.lock()
                try {
                    condition.signal()
                } finally {
                    lock.unlock()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stopThread() {
        // The loop checks stopped only at the top, so the current iteration finishes first.
        stopped = true
        signalWriter()
        handleLogAction.destroy()
    }


    override fun run() {
        super.run()
        while (!stopped) {
            lock.lock()
            try {
                waiting = true
                try {
                    if (initialized) {
                        val logModel = cacheLogQueue.poll()
                        if (logModel == null) {
                            waiting = false
                            // The queue is checked again under the lock so that an item added
                            // after the poll does not leave the thread asleep.
                            if (cacheLogQueue.isEmpty()) condition.await()
                            waiting = true
                        }else{
                            handleLogAction.handleLogModel(logModel)
                        }
                    } else {
                        // Before initThread the loop does not poll; it parks until a signal
                        // arrives.
                        waiting = false
                        condition.await()
                        waiting = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    waiting = false
                }
            } finally {
                lock.unlock()
            }
        }

    }

    fun initThread(config: K3DataConfig?) {
        Logger.debug("LogThread init")
        handleLogAction.initConfig(config)
        initialized = true
        Logger.debug("LogThread init end")
        if (cacheLogQueue.size > 0) {
            Logger.debug("LogThread 队列有日志，开始处理")
            //有日志，直接唤醒线程
            signalWriter()
        }
    }


}
