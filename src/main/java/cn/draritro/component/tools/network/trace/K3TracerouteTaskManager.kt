/*
 * Process-wide singleton that starts one traceroute per configured domain on a three-thread pool,
 * so at most three traces run at once and the rest wait in the queue. Domains and the callback
 * must be set before startTask. Each trace keeps the callback that was set when it was started.
 * stopTask calls shutdown, which lets queued and running traces finish. A later startTask then
 * builds a new pool.
 */
package cn.draritro.component.tools.network.trace

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class K3TracerouteTaskManager private constructor() {
    private var callBack: K3TracerouteCallBack? = null
    private var executor: ExecutorService? = null
    private val domains = mutableListOf<String>()
    private val maxThreads = 3
    private val maxDomains = 8

    /**
     * Replaces the whole list and keeps only the first 8 entries, e.g. 10 domains keep indices 0
     * to 7; null or empty input leaves the list empty.
     */
    fun setDomains(domains: List<String>?) {
        this.domains.clear()
        if (domains != null && domains.isNotEmpty()) {
            if (domains.size > maxDomains) {
                for (index in 0 until maxDomains) {
                    this.domains.add(domains[index])
                }
            } else {
                this.domains.addAll(domains)
            }
        }
    }

    fun setTraceCallBack(callBack: K3TracerouteCallBack?) {
        this.callBack = callBack
    }

    fun startTask() {
        if (domains.size == 0) {
            return
        }
        // The existing pool is reused unless it has been shut down, in which case a new one
        // replaces it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(maxThreads)
        } else if (executor!!.isShutdown) {
            executor!!.shutdown()
            executor = Executors.newFixedThreadPool(maxThreads)
        }
        for (domain in domains) {
            val traceroute = K3Traceroute(domain, callBack)
            executor!!.execute(traceroute)
        }
    }

    fun stopTask() {
        if (executor != null && !executor!!.isShutdown) {
            executor!!.shutdown()
            executor = null
        }
    }

    companion object {
        private var ins: K3TracerouteTaskManager? = null

        @JvmStatic
        fun get(): K3TracerouteTaskManager {
            // Created on the first call and returned on every later call.
            if (ins == null) {
                ins = K3TracerouteTaskManager()
            }
            return ins!!
        }
    }
}
