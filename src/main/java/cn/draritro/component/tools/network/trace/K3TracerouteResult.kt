/*
 * Holds the hops of one traceroute, in the order they were added, and renders them as a single
 * string.
 */
package cn.draritro.component.tools.network.trace

import android.text.TextUtils

class K3TracerouteResult(var targetIp: String?, var domain: String?, var isIpv4: Boolean = false) {

    var nodeResults: MutableList<K3TracerouteNodeResult> = ArrayList()

    fun convertTraceInfo(): String {
        val traceInfo = StringBuilder()
        val size = nodeResults.size
        for (index in 0 until size) {
            val nodeResult = nodeResults[index]
            val hop = nodeResult.hop
            val delay = nodeResult.delay
            var ip = nodeResult.routeIp
            var dayStr = delay.toInt().toString()
            if (TextUtils.isEmpty(ip) || "*" == ip) {
                ip = "timeout"
                dayStr = "*"
            }
            traceInfo.append(hop).append("|")
            traceInfo.append(dayStr).append("|")
            traceInfo.append(dayStr).append("|")
            traceInfo.append(dayStr).append("|")
            traceInfo.append(ip)
            if (index != nodeResults.size - 1) {
                traceInfo.append(":")
            }
        }
        return traceInfo.toString()
    }
}
