/*
 * Reports data-center events through DataCenterReporter and, on the first event, starts two
 * repeating timers: one for heartbeats and one for statistics. Each timer tick calls onEvent again
 * with its own key. So every tick both reports and re-checks the timers. The timers stay single
 * because each start method returns early while its worker field is set. onDestroy cancels and
 * clears both workers, so a later event starts new ones.
 */
package cn.draritro.apm.datasdk.datacenter

import cn.draritro.apm.datasdk.DataCenterReporter
import cn.draritro.apm.datasdk.Logger
import cn.draritro.component.tools.schedule.K3ScheduledWorker
import java.util.concurrent.TimeUnit

object DataCenterEventAgent {

    @JvmField
    var keepAliveWorker: K3ScheduledWorker? = null
    @JvmField
    var statisticsWorker: K3ScheduledWorker? = null

    @JvmStatic
    internal fun onDestroy(){
        keepAliveWorker?.cancel()
        keepAliveWorker = null
        statisticsWorker?.cancel()
        statisticsWorker = null
    }

    @JvmStatic
    fun onEvent(eventKey: DataCenterEventKey){
        // Passes -1 and null as the defaults for optType and privacyVersion.
        onEvent(eventKey, -1, null)
    }

    fun startKeepAlive(interval: Int){
        // Once a worker exists, later calls are ignored, including a different interval.
        if (keepAliveWorker != null){
            return
        }
        keepAliveWorker = K3ScheduledWorker(1).apply {
            cancel()
        }
        // The first run comes after one full interval rather than at once. With interval 30 it
        // fires at 30 s, 60 s, and so on.
        keepAliveWorker?.invokeAtFixedRate(Runnable{
            sendKeepAlive()
        }, interval.toLong(), interval.toLong(), TimeUnit.SECONDS);
    }

    fun startStatistics(interval: Int){
        if (statisticsWorker != null){
            return
        }
        statisticsWorker = K3ScheduledWorker(1).apply {
            cancel()
        }
        statisticsWorker?.invokeAtFixedRate(Runnable{
            sendStatistics()
        }, interval.toLong(), interval.toLong(), TimeUnit.SECONDS)
    }

    @JvmStatic
    fun onEvent(eventKey: DataCenterEventKey, optType: Int, privacyVersion: String?){
        DataCenterReporter.reportEvent(eventKey, optType, privacyVersion)

        //确保心跳和统计数据的定时任务已启动
        startKeepAlive(DataCenterReporter.keepAliveGap)
        // Statistics use defaultKeepAliveGap, not keepAliveGap. Both gaps are read only when a
        // worker is first created.
        startStatistics(DataCenterReporter.defaultKeepAliveGap)
    }

    private fun sendKeepAlive(){
        Logger.debug("------- 数据中心的心跳发送 --------")
        onEvent(DataCenterEventKey.SDK_KEEPALIVE)
    }

    private fun sendStatistics(){
        Logger.debug("------- 数据中心的统计数据发送 --------")
        onEvent(DataCenterEventKey.SDK_STATICS)
    }
}
