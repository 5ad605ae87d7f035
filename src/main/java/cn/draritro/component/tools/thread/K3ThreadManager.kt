package cn.draritro.component.tools.thread

/**
 * 子线程任务入口
 */
class K3ThreadManager private constructor() {

    fun execute(runnable: Runnable) {
        K3ThreadPoolUtils.execute(runnable)
    }

    companion object {
        private val instance = K3ThreadManager()

        @JvmStatic
        fun get(): K3ThreadManager = instance
    }
}
