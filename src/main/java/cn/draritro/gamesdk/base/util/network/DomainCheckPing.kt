package cn.draritro.gamesdk.base.util.network

import org.json.JSONArray
import org.json.JSONObject

// 单个域名的连通检测结果
class DomainCheckPing(val domain: String, val domainType: DomainsCheckEnum) {
    @JvmField
    var usable = false

    override fun toString(): String = "$domainType $domain usable=$usable"

    companion object {
        @JvmStatic
        fun getByJson(json: String?): List<DomainCheckPing>? = try {
            val array = JSONArray(json)
            (0 until array.length()).map {
                val item = array.getJSONObject(it)
                DomainCheckPing(item.getString("domain"), DomainsCheckEnum.valueOf(item.getString("type")))
                    .apply { usable = item.optBoolean("usable") }
            }
        } catch (e: Exception) {
            null
        }

        @JvmStatic
        fun toJson(list: List<DomainCheckPing>): String = JSONArray().apply {
            list.forEach { put(JSONObject().put("domain", it.domain).put("type", it.domainType.name).put("usable", it.usable)) }
        }.toString()
    }
}
