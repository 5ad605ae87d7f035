/*
 * Consumer thread that drains a queue of RealTimeSendModels into a RealTimeSendDispatcher, parking
 * on a condition while the queue is empty. It uses the same waiting and signal handshake as
 * LogThread, but run polls whether or not initThread has run; only signalWriter checks
 * initialized. Models dispatched before initThread therefore create the pool with the default
 * single thread, and that size then stays. stopThread sets stopped and wakes the loop, with no
 * other cleanup.
 */
package cn.draritro.apm.datasdk

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 实时处理队列的线程类
 */
class RealTimeSendThread(var realTimeSendQueue: ConcurrentLinkedQueue<RealTimeSendModel>) : Thread() {

    //是否正在处理
    @Volatile
    var waiting = false

    //是否停止
    @Volatile
    private var stopped = false

    //是否初始化
    private var initialized = false
    private val lock: ReentrantLock = ReentrantLock()
    private val condition: Condition = lock.newCondition()

    private val dispatcher = RealTimeSendDispatcher()

    /**
     * 唤醒写线程
     */
    fun signalWriter() {
        if (!initialized) {
            return
        }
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
        // The stop is seen at the top of the loop, after any dispatch in progress.
        stopped = true
        signalWriter()
    }


    override fun run() {
        super.run()
        while (!stopped) {
            lock.lock()
            try {
                waiting = true
                try {
                    val realTimeSendModel = realTimeSendQueue.poll()
                    if (realTimeSendModel == null) {
                        waiting = false
                        // The queue is checked again under the lock so that an item added after
                        // the poll does not leave the thread asleep.
                        if (realTimeSendQueue.isEmpty()) condition.await()
                        waiting = true
                    } else {
                        dispatcher.dispatch(realTimeSendModel)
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
        // The thread count must be set before the first dispatch creates the pool.
        dispatcher.setThreadCount(config)
        initialized = true
        if (realTimeSendQueue.size > 0) {
            //有日志，直接唤醒线程
            signalWriter()
        }
    }


}
