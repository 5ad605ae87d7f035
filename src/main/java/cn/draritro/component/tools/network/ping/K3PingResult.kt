/*
 * Holds one ping's outcome. The defaults of empty strings, zero delays and 100 percent loss
 * describe a host that was not reached. @JvmField exposes each property to Java as a plain field.
 */
package cn.draritro.component.tools.network.ping

public class K3PingResult {

    // 域名
    @JvmField
    var domain: String = ""

    // IPV4 地址
    @JvmField
    var ipv4: String = ""

    // ipv6地址
    @JvmField
    var ipv6: String = ""

    // 最大延时
    @JvmField
    var maxDelay: Double = 0.0

    // 最小延时
    @JvmField
    var minDelay: Double = 0.0

    // 平均延时
    @JvmField
    var avgDelay: Double = 0.0

    // 丢包率
    @JvmField
    var lossPercent = 100

    /**
     * K3PingTask sets this to false only for IPv6 addresses.
     */
    @JvmField
    var isIpv4 = true

    @JvmField
    public var dnsResolved = true

    override fun toString(): String {
        return "PingResult{" +
                "domain='" + domain + '\'' +
                ", ipv4='" + ipv4 + '\'' +
                ", ipv6='" + ipv6 + '\'' +
                ", maxDelay='" + maxDelay + '\'' +
                ", minDelay='" + minDelay + '\'' +
                ", avgDelay='" + avgDelay + '\'' +
                ", lossPercent=" + lossPercent +
                ", isIpv4=" + isIpv4 +
                ", dnsResolved=" + dnsResolved +
                '}'
    }
}
