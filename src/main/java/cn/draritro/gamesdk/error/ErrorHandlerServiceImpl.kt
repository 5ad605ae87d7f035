package cn.draritro.gamesdk.error

import android.content.Context
import android.util.Log
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.framework.module.IErrorHandlerService
import org.json.JSONObject

// 捕获未处理异常，带上渠道、版本、游戏、分包与设备标签写入日志并上传，再交给原处理器
class ErrorHandlerServiceImpl : IErrorHandlerService, Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var labels = JSONObject()

    override fun init(context: Context) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            previous = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun config(context: Context, json: String) {
        labels = JSONObject(json)
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            val report = JSONObject(labels.toString()).put("thread", thread.name).put("error", Log.getStackTraceString(error))
            K3Logger.flushAndUploadLog("crash:$report")
        } finally {
            previous?.uncaughtException(thread, error)
        }
    }
}
