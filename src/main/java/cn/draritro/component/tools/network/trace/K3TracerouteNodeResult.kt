/*
 * Holds one hop's outcome, and its setters return this so calls can be chained. The defaults
 * describe an unanswered hop: a "*" address, zero delay and a failed status. Setting the route IP
 * also updates the final-hop flag and the status.
 */
package cn.draritro.component.tools.network.trace

import android.text.TextUtils

class K3TracerouteNodeResult(var hop: Int, var targetIp: String?) {

    var routeIp = "*"
        private set
    var isFinalRoute = false
        private set
    var delay = 0.0
        private set
    var status = "STATUS_FAILED"
        private set

    fun setRouteIp(ip: String): K3TracerouteNodeResult {
        this.routeIp = if (TextUtils.isEmpty(ip)) {
            "*"
        } else {
            ip
        }
        // A hop is final only when the replying address equals the target address exactly, so an
        // empty ip never ends the trace.
        this.isFinalRoute = targetIp == ip
        this.status = if (TextUtils.isEmpty(ip)) {
            "STATUS_FAILED"
        } else {
            "STATUS_SUCCESSFUL"
        }
        return this
    }

    fun setDelay(delay: Double): K3TracerouteNodeResult {
        this.delay = delay
        return this
    }

    override fun toString(): String {
        return "TracerouteNodeResult{" +
                "hop=" + hop +
                ", routeIp='" + routeIp + '\''.toString() +
                ", targetIp='" + targetIp + '\''.toString() +
                ", isFinalRoute=" + isFinalRoute +
                ", delay=" + delay +
                ", status=" + status +
                '}'.toString()
    }
}
