/*
 * Holds the endpoint settings the SDK uses to reach its services: constant URLs of domain lists
 * for the default, spare and test setups; inline JSON fallbacks with the same shape; and seven
 * mutable host fields filled at runtime. Each JSON fallback has a domain object with five keys and
 * a cdn object with two keys, seven entries that line up with the seven host fields. updateHost
 * writes one field per DomainCheckPing result, and isCacheEmpty reports whether any field is still
 * unset.
 */
package cn.draritro.gamesdk.base.http

import cn.draritro.component.tools.category.appendHttpsProtocol
import cn.draritro.gamesdk.base.util.network.DomainCheckPing
import cn.draritro.gamesdk.base.util.network.DomainsCheckEnum

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object HostBase {

    /**
     * GNSDK域名
     */
    @JvmField
    var GNSDK_HOST: String? = null

    /**
     * GNSDK默认域名
     */
    const val DEFAULT_3K_HOST = "https://gnsdk.main-host.example/pro/default/domain.json"

    /**
     * 掩护域名
     */
    const val MAJIA_3K_HOST = "https://gnsdk.spare-host.example/pro/spare/domain.json"

    /**
     * GNSDK默认营销平台CDN域名 json
     */
    const val DEFAULT_3K_HOST_LIST = "{\"domain\":{\"gnsdk_domain\":[\"gnsdk.main-host.example\"],\"gnuser_domain\":[\"gnuser.main-host.example\"]," +
            "\"gnpay_domain\":[\"gnpay.main-host.example\"],\"ucenter_domain\":[\"ucenter.main-host.example\"],\"kpay_domain\":[\"kpay.main-host.example\"]}," +
            "\"cdn\":{\"halt_notice_url\":[\"https:\\/\\/sdk-cdn.main-host.example\\/pro\\/default\\/notice.json\"]," +
            "\"news_url\":[\"https:\\/\\/sdk-cdn.main-host.example\\/pro\\/default\\/ptatupdate.json\"]}}"

    /**
     * 掩护域名，营销平台CDN域名 json
     */
    const val MAJIA_3K_HOST_LIST = "{\"domain\":{\"gnsdk_domain\":[\"gnsdk.spare-host.example\"],\"gnuser_domain\":[\"gnuser.spare-host.example\"]," +
            "\"gnpay_domain\":[\"gnpay.spare-host.example\"],\"ucenter_domain\":[\"ucenter.spare-host.example\"],\"kpay_domain\":[\"kpay.spare-host.example\"]}," +
            "\"cdn\":{\"halt_notice_url\":[\"https:\\/\\/sdk-cdn.spare-host.example\\/pro\\/spare\\/notice.json\"]," +
            "\"news_url\":[\"https:\\/\\/sdk-cdn.spare-host.example\\/pro\\/spare\\/ptatupdate.json\"]}}"

    /**
     * 掩护平台CDN地址
     */
    const val MAJIA_CDN_HOST = "https://sdk-cdn.spare-host.example/pro/spare/domain.json"

    /**
     * 默认平台CDN地址
     */
    const val DEFAULT_CDN_HOST = "https://sdk-cdn.main-host.example/pro/default/domain.json"

    /**
     * GNSDK默认平台CDN地址 Test
     */
    const val DEFAULT_CDN_HOST_TEST = "https://sdk-cdn.main-host.example/test/default/domain.json"

    /**
     * GNSDK默认营销平台域名 json Test
     */
    const val DEFAULT_3K_HOST_TEST = "https://gnsdk-test.test-host.example/test/default/domain.json"

    /**
     * GNSDK默认营销平台json Test
     */
    const val DEFAULT_3K_HOST_TEST_LIST = "{\"domain\":{\"gnsdk_domain\":[\"gnsdk-test.test-host.example\"]," +
            "\"gnuser_domain\":[\"gnuser-test.test-host.example\"],\"gnpay_domain\":[\"gnpay-test.test-host.example\"]," +
            "\"ucenter_domain\":[\"ucenter-test.test-host.example\"],\"kpay_domain\":[\"kpay-test.test-host.example\"]}," +
            "\"cdn\":{\"halt_notice_url\":[\"https:\\/\\/gnsdk-test.test-host.example\\/test\\/default\\/notice.json\"]," +
            "\"news_url\":[\"https:\\/\\/gnsdk-test.test-host.example\\/test\\/default\\/ptatupdate.json\"]}}"

    /**
     * GNUSER域名
     */
    @JvmField
    var GNUSER_HOST: String? = null

    /**
     * GNPAY域名
     */
    @JvmField
    var GNPAY_HOST: String? = null

    /**
     * 新闻地址
     */
    @JvmField
    var KKK_RED_DOT: String? = null

    /**
     * UCENTER域名
     */
    @JvmField
    var KKK_UCENTER_HOST: String? = null

    /**
     * KPAY域名
     */
    @JvmField
    var KKK_KPAY_HOST: String? = null

    /**
     * 停服公告地址
     */
    @JvmField
    var BASIC_URL_DOWNTIME: String? = null

    /**
     * True while at least one of the seven runtime host fields is still null, so a partial refresh
     * still counts as empty. For example, after only the gnsdk, gnuser and gnpay results have
     * arrived, four fields are still null and this returns true. It only turns false once a
     * DomainCheckPing for every one of the seven domain types has been applied. JvmStatic exposes
     * the getter as a static method to Java callers.
     */
    @JvmStatic
    val isCacheEmpty: Boolean
        get() {
            return GNSDK_HOST == null
                    || GNUSER_HOST == null
                    || GNPAY_HOST == null
                    || KKK_UCENTER_HOST == null
                    || KKK_KPAY_HOST == null
                    || KKK_RED_DOT == null
                    || BASIC_URL_DOWNTIME == null
        }

    /**
     * Stores one checked domain into the field that matches its domainType, replacing any earlier
     * value. Each call changes at most one field, so filling the whole cache takes one call per
     * type. No code here ever sets a field back to null.
     */
    @JvmStatic
    fun updateHost(data: DomainCheckPing) {
        // Stores the domain exactly as appendHttpsProtocol returns it, so every host field holds
        // that returned form rather than the raw data.domain.
        val domain = data.domain.appendHttpsProtocol()
        // Each of the seven listed enum values maps to exactly one field. Any other domainType
        // falls into the empty else branch and leaves every field unchanged.
        when (data.domainType) {
            DomainsCheckEnum.gnsdk -> {
                GNSDK_HOST = domain
            }
            DomainsCheckEnum.gnuser -> {
                GNUSER_HOST = domain
            }
            DomainsCheckEnum.gnpay -> {
                GNPAY_HOST = domain
            }
            DomainsCheckEnum.ucenter -> {
                KKK_UCENTER_HOST = domain
            }
            DomainsCheckEnum.kpay -> {
                KKK_KPAY_HOST = domain
            }
            // Both the halt_notice and news results are full URLs in the JSON fallbacks (cdn
            // entries), not bare host names, yet they take the same path as the domain entries.
            DomainsCheckEnum.halt_notice -> {
                BASIC_URL_DOWNTIME = domain
            }
            DomainsCheckEnum.news -> {
                KKK_RED_DOT = domain
            }
            else -> {}
        }
    }

}
