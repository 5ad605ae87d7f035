/*
 * Mutable result holder whose fields default to code -1 and empty strings.
 */
package cn.draritro.component.tools.network.volley

data class K3ResultInfo(@JvmField var code: Int = -1, @JvmField var msg: String = "", @JvmField var data: String = "")
