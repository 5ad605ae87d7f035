package cn.draritro.gamesdk.base.util.network

import cn.draritro.component.tools.category.appendHttpsProtocol
import cn.draritro.component.tools.thread.K3MainThreadExecutor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

// 逐个检测各类域名是否可达，结果回调给调用方选用可达域名
object DomainsCheckUtils {
    private val domains = LinkedHashMap<DomainsCheckEnum, List<String>>()
    private var callback: DomainsCheckCallback? = null

    @JvmStatic
    fun setDomain(type: DomainsCheckEnum, list: List<String>) {
        domains[type] = ArrayList(list)
    }

    @JvmStatic
    fun setCallback(callback: DomainsCheckCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun startPing() {
        val checks = domains.flatMap { (type, list) -> list.map { DomainCheckPing(it, type) } }
        val back = callback
        Thread {
            checks.forEach { it.usable = ping(it.domain) }
            K3MainThreadExecutor.execute { back?.onFinish(checks) }
        }.start()
    }

    private fun ping(domain: String): Boolean = try {
        val url = URL(domain.appendHttpsProtocol())
        InetAddress.getByName(url.host).isReachable(3000) || Socket().use {
            it.connect(InetSocketAddress(url.host, if (url.port != -1) url.port else url.defaultPort), 3000)
            true
        }
    } catch (e: Exception) {
        false
    }
}
