/*
 * Runs one traceroute on the calling thread: it strips an http or https prefix, resolves the host,
 * then runs 30 hop probes with TTL 1 to 30 on a 10-thread pool and waits for all of them. Hop
 * results are collected in hop order, and collection stops after the first hop that answered from
 * the target address. The callback gets code 0 with the result, or -1 with either null or a result
 * that has an empty address. The pool is shut down in finally on every path after it is created.
 */
package cn.draritro.component.tools.network.trace

import android.text.TextUtils
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

class K3Traceroute(
    private var target: String?,
    private val callBack: K3TracerouteCallBack?
) : Runnable {
    private var address: InetAddress? = null
    private var executor: ExecutorService? = null

    override fun run() {
        try {
            if (target == null) {
                callBack?.onFinished(null, -1)
                return
            }
            executor = Executors.newFixedThreadPool(10)
            stripScheme()
            // getByName may block on DNS and throws for an unknown host; the catch turns that into
            // a -1 callback with an empty address.
            address = InetAddress.getByName(target)
            val addr = address
            if (addr == null) {
                callBack?.onFinished(null, -1)
                return
            }
            val traceTasks = List(30) {
                K3TracerouteTask(addr, it + 1)
            }
            // invokeAll returns only when every probe has finished, so all 30 pings run even when
            // an early hop already reaches the target.
            val results = executor?.invokeAll(traceTasks) ?: run {
                callBack?.onFinished(null, -1)
                return
            }
            val traceResult = K3TracerouteResult(addr.hostAddress, target, addr is Inet4Address)
            for (future in results) {
                // A null future value means the probe produced nothing, so that hop is skipped and
                // hop numbers in the result may have gaps.
                val nr = future?.get() ?: continue
                traceResult.nodeResults.add(nr)
                if (nr.isFinalRoute) {
                    break
                }
            }
            callBack?.onFinished(traceResult, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            if (callBack != null) {
                val result = K3TracerouteResult("", target, false)
                callBack.onFinished(result, -1)
            }
        } finally {
            executor?.let { if (!it.isShutdown) it.shutdown() }
        }
    }

    /**
     * 去除http[s]://前缀
     */
    private fun stripScheme() {
        if (TextUtils.isEmpty(target)) {
            return
        }
        val pattern = Pattern.compile("(?<=http[s]?://)\\S+")
        val matcher = pattern.matcher(target!!)
        if (matcher.find()) {
            target = matcher.group()
        }
    }

}
