/*
 * Pings one domain end to end: it strips an http or https prefix, resolves the name, runs a single
 * K3PingTask on its own pool and reports to the callback on the thread that called run(). Success
 * gives code 0 with the task's result, which may be null. Any exception gives code -1 and a result
 * holding only the domain.
 */
package cn.draritro.component.tools.network.ping

import java.net.InetAddress
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

public class K3Ping : Runnable {
    private var executor: ExecutorService? = null
    private var callBack: K3PingCallBack? = null
    private var domain: String;
    constructor(domain: String, callBack: K3PingCallBack?) {
        this.domain = domain
        this.callBack = callBack
    }

    override fun run() {
        var result: K3PingResult? = null;
        var code = -1;
        try {
            normalizeDomain()
            executor = Executors.newFixedThreadPool(15)
            val address: InetAddress = InetAddress.getByName(domain)
            val tasks: MutableList<K3PingTask> = ArrayList()
            tasks.add(K3PingTask(address))
            // invokeAny blocks until the task finishes; if the task throws, an ExecutionException
            // ends up in the catch.
            result = executor!!.invokeAny(tasks) as K3PingResult?
            code = 0
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            result = K3PingResult()
            result.domain = domain
            code = -1
        } finally {
            if (callBack != null) {
                callBack!!.onFinished(result, code)
            }
            if (executor != null && !executor!!.isShutdown) {
                executor!!.shutdownNow()
            }
        }
    }

    /**
     * 标准化域名
     */
    private fun normalizeDomain() {
        var regex = Pattern.compile("(?<=http[s]?://)\\S+")
        val matcher = regex.matcher(domain)
        if (matcher.find()) {
            domain = matcher.group()
        }

    }
}
