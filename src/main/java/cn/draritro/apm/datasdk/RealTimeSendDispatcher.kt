/*
 * Runs each real-time send model's runnable on a fixed thread pool created lazily on the first
 * dispatch. A model without its own runnable gets an UploadTask built from its url, dataBytes and
 * response.
 */
package cn.draritro.apm.datasdk

import android.text.TextUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 实时发送器，这里专门处理实时发送
 *
 *
 */
class RealTimeSendDispatcher {


    private var executor: ExecutorService? = null

    //线程池线程数量
    private var threadCount = 1

    fun setThreadCount(config: K3DataConfig?) {
        // This has an effect only before the first dispatch, because the pool is created once with
        // the count in force at that moment.
        threadCount = config?.realTimeSendThreadCount ?: 1
    }

    fun dispatch(model: RealTimeSendModel?) {
        if (model == null) {
            return
        }
        if (model.realTimeSendRunnable == null) {
            Logger.debug("use DefaultRealTimeSendRunnable")
            // With neither a runnable nor a url, the model is dropped.
            if (TextUtils.isEmpty(model.url)) {
                Logger.debug("send fail, cause RealTimeSendModel.url is empty")
                return
            }
            model.realTimeSendRunnable =
                UploadTask(model.url, model.dataBytes, null, model.response)
        } else {
            Logger.debug("use custom RealTimeSendRunnable")
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadCount)
        }
        executor?.execute(model.realTimeSendRunnable)
    }


}
