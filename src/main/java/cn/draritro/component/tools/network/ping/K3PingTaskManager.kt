/*
 * A single lazily created instance that pings up to eight domains in parallel, running each one as
 * a K3Ping on a ten-thread pool. Set the domains and the callback before calling startTask.
 * Results arrive through the callback on pool threads, in the order the pings finish.
 */
package cn.draritro.component.tools.network.ping

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

public class K3PingTaskManager private constructor() {

    private val domains = mutableListOf<String>()
    private val maxThreads = 10
    // 最大域名数量
    private val maxDomains = 8;
    private var callBack: K3PingCallBack? = null
    private var executor : ExecutorService? = null
    /**
     * Keeps only the first eight entries, so ten domains become the first eight. A null or empty
     * list leaves the manager with no domains.
     */
    public fun setDomains(domains: MutableList<String>?) {
        this.domains.clear()
        if (domains != null && !domains.isEmpty()) {
            if (domains.size > maxDomains){
                    for (index in 0 until maxDomains) {
                        this.domains.add(domains[index])
                    }
            }else {
                this.domains.addAll(domains)
            }
        }
    }

    public fun setPingCallBack(callBack: K3PingCallBack?){
        this.callBack = callBack
    }

    /**
     * Each call submits every stored domain again. A missing or shut-down pool is replaced first.
     */
    fun startTask(){
        if (domains.size == 0){
            return;
        }
        if (executor == null){
            executor = Executors.newFixedThreadPool(maxThreads)
        }else if (executor!!.isShutdown){
            executor!!.shutdown()
            executor = Executors.newFixedThreadPool(maxThreads)
        }
        for (domain in domains) {
            val task = K3Ping(domain, callBack)
            executor!!.execute(task)
        }
    }


    /**
     * shutdown still lets queued pings run. Clearing executor makes the next startTask create a
     * new pool.
     */
    fun stopTask(){
        if (executor != null && !executor!!.isShutdown) {
            executor!!.shutdown()
            executor = null
        }

    }

    companion object {
        private var instance: K3PingTaskManager? = null
        @JvmStatic
        fun get(): K3PingTaskManager {
            if (instance == null) {
                instance = K3PingTaskManager()
            }
            return instance!!
        }
    }

}
