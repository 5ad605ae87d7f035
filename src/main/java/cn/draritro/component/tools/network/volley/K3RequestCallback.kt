/*
 * Single-method listener that is handed one K3ResultInfo through onResponse.
 */
package cn.draritro.component.tools.network.volley

interface K3RequestCallback {
    fun onResponse(info: K3ResultInfo)
}
