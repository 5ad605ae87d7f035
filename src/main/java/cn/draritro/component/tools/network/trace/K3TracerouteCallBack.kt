/*
 * Receives one traceroute's outcome: code 0 on success, -1 on failure.
 */
package cn.draritro.component.tools.network.trace

interface K3TracerouteCallBack {
    fun onFinished(result: K3TracerouteResult?, code: Int)
}
