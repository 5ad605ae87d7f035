/*
 * Single shared entry point that feeds two background worker threads through lock-free FIFO
 * queues. send() enqueues RealTimeSendModel items for realtimeSendThread. addLog(), flushLog(),
 * flushAndUploadLog() and uploadLog() enqueue LogModel commands for logThread, and every one of
 * these calls ends with a signalWriter() wake-up. Both threads start in the constructor, but
 * init() must run afterwards to validate the config, set queue capacities, pass the config to both
 * threads and optionally start a fixed-rate timer that calls uploadLog(). onDestroy() cancels that
 * timer and stops both threads.
 */
package cn.draritro.apm.datasdk

import android.app.Activity
import android.text.TextUtils
import cn.draritro.apm.datasdk.entity.LogModelType
import cn.draritro.apm.datasdk.entity.RoleInfo
import cn.draritro.apm.datasdk.entity.UserInfo
import cn.draritro.component.tools.file.K3FileHelper
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from createInstance()/getInstance(), which
 * keep the first one in the companion and return it on every later call.
 */
class DataSdk private constructor() {
    /**
     * 实时发送队列
     */
    private val realtimeQueue: ConcurrentLinkedQueue<RealTimeSendModel> = ConcurrentLinkedQueue()
    /**
     * 日志处理队列
     */
    private val logQueue: ConcurrentLinkedQueue<LogModel> = ConcurrentLinkedQueue()
    /**
     * 实时发送队列最大容量
     */
    private var realtimeCapacity = 500
    /**
     * 日志处理队列最大容量
     */
    private var logCapacity = 200
    /**
     * 实时发送线程
     */
    private var realtimeSendThread: RealTimeSendThread? = null
    /**
     * 日志处理线程
     */
    private var logThread: LogThread? = null
    /**
     * 是否开启定时处理日志上传
     */
    private var scheduled: Boolean = false
    /**
     * 定时对象
     */
    private var scheduledTask: ScheduledFuture<*>? = null

    /**
     * The threads are created and started as soon as the singleton is built, before any config
     * exists; the config reaches them only later, through initThread() called from init().
     */
    init {
        realtimeSendThread = RealTimeSendThread(realtimeQueue).apply {
            name = "realtime-send-thread"
        }
        realtimeSendThread?.start()

        logThread = LogThread(logQueue).apply {
            name = "log-thread"
        }
        logThread?.start()
    }

    /**
     * 初始化定时任务
     * 设置了packetTimeout之后定时上传日志
     */
    fun initSchedule(config: K3DataConfig?) {
        // A null config, a packetTimeout below 1 or an already running timer each return without
        // changing scheduling.
        if (null == config) {
            return
        }
        val time = config.packetTimeout
        if (time < 1) {
            return
        }
        if (scheduled) {
            return
        }
        scheduled = true
        Logger.log("initSchedule 启动定时上传日志，定时间隔：${time}s", true)
        val runnable = Runnable {
            Logger.debug("定时上传日志")
            uploadLog()
        }
        // Seconds are converted to milliseconds for both the initial delay and the period:
        // packetTimeout 30 gives t = 30000, so the first upload fires 30 s after scheduling and
        // then every 30 s.
        val t = (time * 1000).toLong()
        // A new single-thread executor is created for each start; only the returned future is
        // kept, and cancelSchedule() stops the task through it.
        scheduledTask = ScheduledThreadPoolExecutor(1).scheduleAtFixedRate(runnable, t, t, TimeUnit.MILLISECONDS)
    }

    /**
     * 刷新并上传所有记录队列
     */
    fun flushAndUploadLog() {
        Logger.log("dataSdk flushAndUploadLog", true)
        // The command lands behind any WRITE entries already in the FIFO queue instead of running
        // directly.
        logQueue.add(LogModel(LogModelType.FLUSH_UPLOAD))
        logThread?.signalWriter()
    }

    /**
     * 刷新所有未刷新的日志
     */
    fun flushLog() {
        Logger.log("dataSdk flushLog", true)
        logQueue.add(LogModel(LogModelType.FLUSH))
        logThread?.signalWriter()
    }

    /**
     * 释放，清理
     */
    fun onDestroy() {
        Logger.log("dataSdk onDestroy", true)
        // The timer is cancelled first so that it cannot queue another UPLOAD while the threads
        // are being stopped.
        cancelSchedule()
        realtimeSendThread?.stopThread()
        logThread?.stopThread()
    }

    /**
     * 上传所有文件
     */
    fun uploadLog() {
        Logger.log("dataSdk uploadLog", true)
        logQueue.add(LogModel(LogModelType.UPLOAD))
        logThread?.signalWriter()
    }

    /**
     * 初始化
     */
    fun init(config: K3DataConfig?) {
        Logger.log("dataSdk init", true)
        // Each failed check below only logs and returns, leaving the default capacities in place,
        // never calling initThread() and never starting the timer.
        if (null == config) {
            Logger.error("dataSdk init fail, cause K3DataConfig is null")
            return
        }
        if (null == config.context) {
            Logger.error("dataSdk init fail, cause K3DataConfig.context is null")
            return
        }
        if (null == config.packageInfo) {
            Logger.error("dataSdk init fail, cause K3DataConfig.packageInfo is null")
            return
        }
        // gameId, channelName and packageId must all be non-empty; a null or empty value in any
        // one of them aborts init.
        if (TextUtils.isEmpty(config.packageInfo!!.gameId) || TextUtils.isEmpty(config.packageInfo!!.channelName) || TextUtils.isEmpty(config.packageInfo!!.packageId)) {
            Logger.error("dataSdk init fail, cause gameId|channelName|packageId is empty")
            return
        }
        Logger.configure(config.isDebug, config.debugTag)
        // The stored consent flag is passed to SdkState.initDeviceInfo; onUserAgreed() repeats
        // that call with true once consent is given.
        val isAgree = K3FileHelper.getBoolFromSp(config.context ,"dialog_yinsi_is_agree", "is_agree")
        SdkState.initDeviceInfo(config.context, isAgree)
        SdkState.packageInfo = config.packageInfo
        // New capacities apply only to later send()/addLog() calls; items already queued beyond a
        // smaller new limit stay in the queue.
        realtimeCapacity = config.realTimeSendQueueMaxSize
        logCapacity = config.logQueueMaxSize
        realtimeSendThread?.initThread(config)
        logThread?.initThread(config)
        initSchedule(config)
    }

    /**
     * 取消定时上传任务
     */
    fun cancelSchedule() {
        // cancel(false) does not interrupt an upload trigger that is already running. The flag is
        // reset even when no task exists, so a later initSchedule() can start a new timer.
        if (null != scheduledTask) {
            if (!scheduledTask!!.isCancelled) {
                scheduledTask?.cancel(false)
            }
        }
        scheduled = false
    }

    /**
     * 处理完用户同意隐私后调用
     */
    fun onUserAgreed(activity: Activity?) {
        Logger.log("dataSdk onUserAgreed", true)
        SdkState.initDeviceInfo(activity, true)
    }

    /**
     * 发送数据
     */
    fun send(model: RealTimeSendModel?) {
        Logger.debug("dataSdk send")
        if (null == model) {
            Logger.error("send传入参数不能为空")
            return
        }
        // With the default capacity of 500 and 500 items already queued, the model is logged as
        // dropped and discarded.
        if (realtimeQueue.size < realtimeCapacity) {
            realtimeQueue.add(model)
        } else {
            Logger.error("超出实时发送缓存队列最大容量${realtimeCapacity}，丢弃该发送数据")
        }
        // The thread is signalled even when the model was dropped.
        realtimeSendThread?.signalWriter()
    }

    /**
     * 添加日志
     */
    fun addLog(content: String?) {
        Logger.debug("dataSdk addLog")
        if (null == content) {
            Logger.error("addLog传入参数不能为空")
            return
        }
        // Only WRITE entries are bounded here; flush and upload commands are always added,
        // whatever the queue size.
        if (logQueue.size < logCapacity) {
            logQueue.add(LogModel(LogModelType.WRITE, content))
        } else {
            Logger.error("超出日志缓存队列最大容量${logCapacity}，丢弃该日志")
        }
        logThread?.signalWriter()
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(userInfo: UserInfo?) {
        SdkState.userInfo = userInfo
    }

    /**
     * 设置角色信息
     */
    fun setRoleInfo(roleInfo: RoleInfo?) {
        SdkState.roleInfo = roleInfo
    }

    companion object {
        private var instance: DataSdk? = null

        /**
         * Lazily builds the instance on the first call and returns the same one afterwards;
         * getInstance() calls it while holding the companion's lock.
         */
        fun createInstance(): DataSdk? {
            if (null == instance) {
                instance = DataSdk()
            }
            return instance
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): DataSdk {
            // createInstance assigns the field before returning it, so the result is never null
            // and the !! cannot throw.
            return createInstance()!!
        }
    }
}
