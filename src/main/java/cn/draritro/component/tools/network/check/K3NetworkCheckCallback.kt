/*
 * Single callback reporting whether a network check finished successfully.
 */
package cn.draritro.component.tools.network.check

interface K3NetworkCheckCallback {
    fun onFinish(isSuccess: Boolean)
}
