/*
 * Probes one hop by running a single ping whose TTL equals the hop number, then turns the command
 * output into a node result. It returns null when the address or its text form is missing, when
 * the command throws an IOException or InterruptedException, or when the output is empty.
 */
package cn.draritro.component.tools.network.trace

import android.text.TextUtils
import cn.draritro.component.tools.network.ping.K3CommandTask
import java.io.IOException
import java.net.InetAddress
import java.util.Locale

class K3TracerouteTask(private val address: InetAddress?, private val hop: Int) : K3CommandTask<K3TracerouteNodeResult>() {
    private var hostAddress: String? = null

    override fun call(): K3TracerouteNodeResult? {
        if (address == null) {
            return null
        }
        hostAddress = address.hostAddress
        if (TextUtils.isEmpty(hostAddress)) {
            return null
        }
        // -c count
        // -t ttl
        val cmd = String.format(Locale.getDefault(), "ping -c 1  -t %d %s", hop, hostAddress)
        try {
            // The wall time covers the whole command, process start included, not only the network
            // round trip.
            val t1 = System.currentTimeMillis()
            val raw = runCommand(cmd)
            val t2 = System.currentTimeMillis()
            return buildNodeResult(raw, t2 - t1)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCommandDone(output: String?) {}

    private fun buildNodeResult(output: String?, delay: Long): K3TracerouteNodeResult? {
        if (TextUtils.isEmpty(output)) {
            return null
        }
        val result = K3TracerouteNodeResult(hop, hostAddress)
        val traceIp = getTraceIp(output)
        val pingIP = getPingIP(output)
        val pingDelay = getPingAvgDelay(output)
        // Priority order: a time-exceeded responder gets half the command's wall time, e.g. 40 ms
        // gives 20.0; otherwise a reply from the target uses ping's average delay; otherwise the
        // hop stays "*" with zero delay.
        if (!TextUtils.isEmpty(traceIp)) {
            // 取命令耗时的一半作为延迟
            result.setRouteIp(traceIp!!).setDelay((delay / 2.0f).toDouble())
        } else if (!TextUtils.isEmpty(pingIP)) {
            result.setRouteIp(pingIP!!).setDelay(pingDelay)
        } else {
            result.setDelay(0.0)
        }
        return result
    }
}
