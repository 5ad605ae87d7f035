/*
 * Passes push setup to the push service: an application-level step and an activity-level init
 * step. When no push service is registered, both do nothing. The instance is a lazily created
 * singleton.
 */
package cn.draritro.gamesdk.framework

import android.app.Activity
import android.app.Application
import cn.draritro.gamesdk.framework.module.IPushService
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory

class PushManager private constructor() : FrameworkStub() {

    /**
     * May be null when no push module is registered with the factory. It is resolved once, when
     * the singleton is built.
     */
    private val pushService: IPushService? =
        ModuleServiceFactory.getInstance().get(IPushService::class.java)

    fun initApplication(application: Application) {
        pushService?.initApplication(application)
    }

    fun init(activity: Activity) {
        pushService?.init(activity)
    }

    companion object {
        // 首次读取时创建实例
        private var current: PushManager? = null
            get() {
                if (field == null) {
                    field = PushManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): PushManager {
            return current!!
        }
    }
}
