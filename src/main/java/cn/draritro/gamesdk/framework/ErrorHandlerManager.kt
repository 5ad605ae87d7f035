/*
 * Wraps the error-reporting service, which this class can only initialize and configure. Calls do
 * nothing when no such service is registered.
 */
package cn.draritro.gamesdk.framework

import android.content.Context
import cn.draritro.gamesdk.framework.module.IErrorHandlerService
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory
import org.json.JSONException

/**
 * @describe 错误报告模块，只可初始化
 */
class ErrorHandlerManager private constructor() : FrameworkStub() {

    private val errorHandlerService: IErrorHandlerService? =
        ModuleServiceFactory.getInstance().get(IErrorHandlerService::class.java)

    fun init(context: Context) {
        errorHandlerService?.init(context)
    }

    /**
     * The annotation declares JSONException for Java callers, since the service's config call may
     * throw it. Kotlin callers are not forced to catch it.
     */
    @Throws(JSONException::class)
    fun configure(context: Context, mGameId: String) {
        errorHandlerService?.config(context, mGameId)
    }

    companion object {
        // 首次读取时创建实例
        private var current: ErrorHandlerManager? = null
            get() {
                if (field == null) {
                    field = ErrorHandlerManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): ErrorHandlerManager {
            return current!!
        }
    }
}
