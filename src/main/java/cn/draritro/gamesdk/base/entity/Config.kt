/*
 * Holds one channel's configuration as mutable fields exposed to Java directly.
 */
package cn.draritro.gamesdk.base.entity

import org.json.JSONObject

data class Config(
    @JvmField var fuseVersion: String = "0",
    @JvmField var channelId: Int = 0,
    @JvmField var channelName: String = "",
    @JvmField var channelVersion: String = "0.0",
    @JvmField var isH5Game: Boolean = false,
    @JvmField var fromId3k: Int = -1, // 对应3k平台的id
    @JvmField var huaweiCompanyName: String = "", //华为发行公司名
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    @JvmField
    var extAd: JSONObject? = null
}
