/*
 * Receives a possibly null result, and code 0 on success or -1 on failure.
 */
package cn.draritro.component.tools.network.ping

public interface K3PingCallBack {

    fun onFinished(result: K3PingResult?, code: Int)
}
