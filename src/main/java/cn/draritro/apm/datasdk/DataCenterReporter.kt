/*
 * Builds, encrypts and sends analytics events to a data-center endpoint, gated by a switch fetched
 * from the server. fetchReportConfig requests the options and decodes their Base64 JSON body. It
 * then sets reportSwitch and keepAliveGap, may decrypt a temporary credential set for the
 * callback, and finally flushes queued events. reportEvent builds one JSON row from SdkState
 * through buildReportParams, wraps it, then encrypts and gzips it with K3EncryptionHelper and
 * passes the query URL and bytes to cacheOrSendData. While the switch is -1, events wait in
 * pendingRequests; at 1 they go to K3DataClient, and at 0 they are dropped.
 */
package cn.draritro.apm.datasdk

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import cn.draritro.apm.datasdk.datacenter.DataCenterEventKey
import cn.draritro.apm.datasdk.entity.PackageInfo
import cn.draritro.component.tools.encryption.K3EncryptionHelper
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 数据中心上报工具类
 */
object DataCenterReporter {

    // 上报开关 -1：未知 0：关闭 1：打开
    private var reportSwitch = -1
    /**
     * Seconds sent as alive_time for the first keepalive event; replaced by "keepalive.gap" when
     * the config response carries it.
     */
    var keepAliveGap = 300
    /**
     * 15 * 60 = 900 seconds.
     */
    val defaultKeepAliveGap = 15 * 60
    /**
     * Wall-clock milliseconds of the last keepalive row built; 0 means none has been built yet in
     * this process.
     */
    private var lastKeepAliveTime: Long = 0

    // 待发送的请求缓存列表
    private var pendingRequests: MutableList<EventCache?>? = null

    /**
     * 请求数据中心上报开关
     */
    @JvmStatic
    fun fetchReportConfig(packageInfo: PackageInfo?, callback: SecurityTokenCallback?) {
        // With no package info no request is sent and the callback is never invoked.
        if (packageInfo == null) {
            return
        }
        // The query carries game, SDK version, channel and package identifiers; os=1 matches the
        // "os" value sent with each event.
        val sb = StringBuilder("https://datacenter.example/ops.gif?bus=0&sys=android")
        sb.append("&gameid=").append(packageInfo.gameId)
        sb.append("&dsver=").append(K3DataClient.version)
        sb.append("&channelid=").append(packageInfo.channelName)
        sb.append("&packageid=").append(packageInfo.packageId)
        sb.append("&os=1")
        Logger.debug("请求数据中心上报开关：$sb")
        val model = RealTimeSendModel()
        model.url = sb.toString()
        // Every failure path below answers onTokenResult(false, null); only a complete credential
        // set answers true.
        model.response = object : IResponse {
            override fun onCompleted(code: Int, msg: String?) {
                Logger.debug("数据中心上报开关返回：code=$code msg=$msg")
                if (code == 200) {
                    try {
                        // The body is Base64 text of a JSON object; a non-200 code skips decoding
                        // and gives a false callback.
                        val decodeMsg = String(Base64.decode(msg, Base64.DEFAULT))
                        Logger.debug("数据中心上报开关返回：decodeMsg=$decodeMsg")
                        val msgJson = JSONObject(decodeMsg)
                        // Returning here skips the flush at the end, so the switch stays -1 and
                        // events keep queuing.
                        if (!msgJson.has("options")) {
                            Logger.error("没有开关及令牌数据")
                            callback?.onTokenResult(false, null)
                            return
                        }
                        val options = msgJson.getJSONObject("options")
                        // Only an explicit false disables reporting: {"enable.report":false} gives
                        // 0, while {} or true gives 1. A value that is not boolean throws into the
                        // outer catch and leaves the switch unchanged.
                        reportSwitch = if (options.has("enable.report") && !options.getBoolean("enable.report")) 0 else 1
                        if (options.has("keepalive.gap")) keepAliveGap = options.getInt("keepalive.gap")
                        // The switch is already set above, so reporting follows it whatever
                        // happens to the token data.
                        if (options.has("AesKey") && options.has("STSToken")) { // 存在令牌数据时，再去获取临时令牌

                            // 对聚合接口返回的数据进行解码
                            try {
                                var rsaCipherKey = options.optString("AesKey")
                                var aesCipherMsg = options.optString("STSToken")
                                // If URL decoding fails, the raw values are kept and decryption is
                                // still tried.
                                try {
                                    rsaCipherKey = URLDecoder.decode(rsaCipherKey, "UTF-8")
                                    aesCipherMsg = URLDecoder.decode(aesCipherMsg, "UTF-8")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Two stages: the public key decrypts AesKey, and the result is
                                // the key that decrypts STSToken, whose plaintext is parsed as
                                // JSON.
                                val rsaCipherKeyClear = K3EncryptionHelper.decryptByPublicKey2(rsaCipherKey, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPLMIJKomZKZ2zk/uE9o+L6TLOq7QyKEBHEKTfrhhX34XKpl9eXzJOBPlY6S1d6cCC37bvX0rx0bcabc3f4eprzLIDI8DYl99+Uy8d39/UYLFOX6u7P0dhROl9BIPhiWDLJ0zrDVkIiMDUz3O9Td1qsTyi7pmAueAr0c6Q5u/tZwIDAQAB")
                                val aesKey = K3EncryptionHelper.decryptForNetwork(aesCipherMsg, rsaCipherKeyClear, null)
                                val object2 = JSONObject(aesKey)

                                val endpoint = object2.optString("Endpoint")
                                val project = object2.optString("Project")
                                val logstore = object2.optString("Logstore")
                                val KeyId = object2.optString("AccessKeyId")
                                val KeySecret = object2.optString("AccessKeySecret")
                                val StsToken = object2.optString("SecurityToken")
                                // SecurityToken is not part of this check, so an empty token can
                                // still produce a true result.
                                if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project)
                                        || TextUtils.isEmpty(logstore) || TextUtils.isEmpty(KeyId)
                                        || TextUtils.isEmpty(KeySecret)) {
                                    Logger.error("令牌参数存在空值")
                                    callback?.onTokenResult(false, null)
                                } else {
                                    // The credentials travel in GameInfo fields: appId holds the
                                    // endpoint, channelId the project, gameId the logstore,
                                    // serverId the key id, playerId the secret and extraInfo the
                                    // token; consumers must read them from these fields.
                                    val info = GameInfo()
                                    info.appId = endpoint
                                    info.channelId = project
                                    info.gameId = logstore
                                    info.serverId = KeyId
                                    info.playerId = KeySecret
                                    info.extraInfo = StsToken
                                    callback?.onTokenResult(true, info)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.error("令牌数据处理异常")
                                callback?.onTokenResult(false, null)
                            }
                        } else {
                            Logger.error("没有令牌数据")
                            callback?.onTokenResult(false, null)
                        }
                        // Null arguments send no new event; with the switch now 0 or 1, this only
                        // drains or discards the queue.
                        cacheOrSendData(null, null)
                    } catch (e: Exception) {
                        Logger.error("数据中心上报开关返回结果解析异常，" + e.message)
                        e.printStackTrace()
                        callback?.onTokenResult(false, null)
                    }
                } else {
                    callback?.onTokenResult(false, null)
                }
            }

        }
        // The handler above runs when K3DataClient reports the result of this request.
        K3DataClient.send(model)
    }

    /**
     * 事件统计
     *
     * @param eventKey        统计key
     * @param optType         操作类型，为-1时不传
     * @param privacyVersion  当前隐私协议版本号，可为空
     */
    fun reportEvent(eventKey: DataCenterEventKey, optType: Int, privacyVersion: String?) {
        // Only an explicit off drops events; while the switch is -1 they are still built and
        // queued.
        if (reportSwitch == 0) {
            Logger.debug("关闭数据中心事件上报，不处理" + eventKey + "事件")
            return
        }
        // The enum's text is lowercased, e.g. SDK_KEEPALIVE becomes "sdk_keepalive", which is the
        // form buildReportParams compares against.
        val key = "$eventKey".lowercase(Locale.getDefault())
        // -1 maps to an empty string; any other value is sent as text, e.g. 3 becomes "3".
        val optTypeStr = if (optType != -1) "$optType" else ""
        var dataJsonStr: String? = null
        try {
            //构造参数
            val params = buildReportParams(key, optTypeStr, privacyVersion)
            Logger.debug("打点请求参数：" + params.toString())
            //构造最外层结构
            val dataJsonArr = JSONArray().put(params)
            val datas = JSONObject()
            datas.put("rows", "" + dataJsonArr.length())
            datas.put("data", dataJsonArr)
            dataJsonStr = datas.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Index 0 of the result is the mask string and index 1 the encrypted gzip bytes, matching
        // the enc, encmask and cmpr parameters.
        val result = K3EncryptionHelper.dataSdkEncryptZip(dataJsonStr, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPLMIJKomZKZ2zk/uE9o+L6TLOq7QyKEBHEKTfrhhX34XKpl9eXzJOBPlY6S1d6cCC37bvX0rx0bcabc3f4eprzLIDI8DYl99+Uy8d39/UYLFOX6u7P0dhROl9BIPhiWDLJ0zrDVkIiMDUz3O9Td1qsTyi7pmAueAr0c6Q5u/tZwIDAQAB")
        if (result == null) {
            Logger.debug("数据中心上报事件的参数加密失败")
            return
        }
        val encMask = result[0] as String
        val encryptedZipAesData = result[1] as ByteArray
        val sb = StringBuilder("https://datacenter.example/a.gif")
        // The base URL has no "?", so the else branch runs; the check keeps the URL well formed if
        // the base ever carries parameters.
        if (sb.indexOf("?") != -1) { //已经有问号和参数了
            sb.append("&").append("mpn=").append(URLEncoder.encode(key))
        } else { // 还没有问号
            sb.append("?").append("mpn=").append(URLEncoder.encode(key))
        }
        sb.append("&").append("ver=1")
        sb.append("&").append("enc=r")
        sb.append("&").append("encmask=").append(URLEncoder.encode(encMask))
        sb.append("&").append("cmpr=gzip")
        sb.append("&").append("packageid=").append(SdkState.packageInfo?.packageId)
        sb.append("&").append("os=1")

        //数据缓存或上报逻辑
        cacheOrSendData(sb.toString(), encryptedZipAesData)
    }

    /**
     * All sending passes through here. Null url or data means a flush with no new event.
     */
    private fun cacheOrSendData(url: String?, encryptedZipAesData: ByteArray?) { // 打点请求加密压缩处理之后的结果
        if (reportSwitch == -1) { // 上报开关不明确，先将数据缓存起来
            // Only requests with both a URL and a body are queued.
            if (!TextUtils.isEmpty(url) && encryptedZipAesData != null) {
                if (pendingRequests == null) {
                    pendingRequests = CopyOnWriteArrayList()
                }
                // The check comes before the add, so the queue can grow to 51: at size 50 the
                // check passes and the add makes 51. Further events are dropped without notice.
                if (pendingRequests!!.size <= 50) {
                    pendingRequests!!.add(EventCache(url, encryptedZipAesData))
                }
            }
        } else if (reportSwitch == 0) { // 上报关闭，清空缓存数据并停止上报
            if (pendingRequests != null) {
                if (pendingRequests!!.size > 0) {
                    pendingRequests!!.clear()
                }
                pendingRequests = null
            }
        } else { // 上报开启并且缓存中有数据时，将缓存数据依次上报
            if (pendingRequests != null) {
                if (pendingRequests!!.size > 0) {
                    // Queued events are sent in insertion order, before the event passed to this
                    // call.
                    for (temp in pendingRequests!!) {
                        val model = RealTimeSendModel()
                        model.url = temp?.url
                        model.dataBytes = temp?.encryptedZipAesData
                        K3DataClient.send(model)
                    }
                    pendingRequests!!.clear()
                    pendingRequests = null
                }
            }
            // Sending the new event after the backlog keeps the send order equal to the report
            // order.
            if (!TextUtils.isEmpty(url) && encryptedZipAesData != null) {
                val model = RealTimeSendModel()
                model.url = url
                model.dataBytes = encryptedZipAesData
                K3DataClient.send(model)
            }
        }
    }

    /**
     * Returns null if any put throws; a partly built object is never returned.
     */
    private fun buildReportParams(pn: String, optType: String, privacyVersion: String?): JSONObject? {
        var params: JSONObject? = null
        try {
            params = JSONObject()

            //--------------------公共参数部分
            //打点key，小写
            params.put("pn", pn)
            // 操作类型
            params.put("opt_type", optType)
            // 用户隐私协议版本号
            var version = privacyVersion ?: ""
            // A null privacy version is sent as an empty string rather than omitted.
            params.put("user_privacy_version", version)


            //--------------------公共字段----------------
            // 设备指纹
            params.put("oaid", SdkState.deviceInfo?.getOaid2())
            params.put("utma", SdkState.deviceInfo?.token)
            // gameid
            params.put("game_id", SdkState.packageInfo?.gameId)
            // 渠道编号
            params.put("channel", SdkState.packageInfo?.channelName)
            // 接入方游戏主版本号
            params.put("platform_version", SdkState.packageInfo?.channelVersion)
            // Fuse版本号
            params.put("version", SdkState.packageInfo?.fuseVersion)
            // package
            params.put("package_id", SdkState.packageInfo?.packageId)
            // from id
            params.put("from_id", SdkState.packageInfo?.channelId)

            // 用户信息为空时，传入默认key，值都为0或"0"
            if (SdkState.userInfo != null) {
                // With userInfo present, null fields are omitted; without it, "0", "0" and 0 are
                // sent.
                params.put("user_id", SdkState.userInfo?.userId)
                params.put("guid", SdkState.userInfo?.guid)
                val reg_type = SdkState.userInfo?.reg_type
                params.put("reg_type", reg_type)
            } else {
                params.put("user_id", "0")
                params.put("guid", "0")
                params.put("reg_type", 0)
            }

            // 区服信息为空时，传入默认key，值都为0或""
            if (SdkState.roleInfo != null) {
                // Without roleInfo, every role key is still sent, as "0" for ids and levels and ""
                // for names and balance.
                params.put("server_id", SdkState.roleInfo?.serverId)
                params.put("server_name", SdkState.roleInfo?.serverName)
                params.put("role_id", SdkState.roleInfo?.roleId)
                params.put("role_name", SdkState.roleInfo?.roleName)
                params.put("role_level", SdkState.roleInfo?.roleLevel)
                params.put("vip_level", SdkState.roleInfo?.vipLevel)
                params.put("balance", SdkState.roleInfo?.balance)
            } else {
                params.put("server_id", "")
                params.put("server_name", "")
                params.put("role_id", "0")
                params.put("role_name", "")
                params.put("role_level", "0")
                params.put("vip_level", "0")
                params.put("balance", "")
            }

            // 用户设备信息
            if (SdkState.deviceInfo != null) {
                // A missing deviceInfo yields empty strings, except numeric 0 for root, simulator
                // and net.
                params.put("device_uuid", SdkState.deviceInfo?.deviceId)
                params.put("operators", SdkState.deviceInfo?.androidId)
                params.put("imei", SdkState.deviceInfo?.channel)
                params.put("screen", SdkState.deviceInfo?.userId)
                params.put("system_language", SdkState.deviceInfo?.imei)
                params.put("root", SdkState.deviceInfo?.simType)
                params.put("simulator", SdkState.deviceInfo?.platform)
                params.put("net", SdkState.deviceInfo?.carrierType)
                params.put("country", SdkState.deviceInfo?.macAddress)
                params.put("game_version", SdkState.deviceInfo?.model)
                params.put("cpu_model", SdkState.deviceInfo?.osVersion)
                params.put("cpu_core", SdkState.deviceInfo?.brand)
                params.put("cpu_rate", SdkState.deviceInfo?.resolution)
                params.put("ram", SdkState.deviceInfo?.appId)
                params.put("android_id", SdkState.deviceInfo?.packageName)
                params.put("serial_number", SdkState.deviceInfo?.gameId)
                params.put("imsi", SdkState.deviceInfo?.userAgent)
            } else {
                params.put("device_uuid", "")
                params.put("operators", "")
                params.put("imei", "")
                params.put("screen", "")
                params.put("system_language", "")
                params.put("root", 0)
                params.put("simulator", 0)
                params.put("net", 0)
                params.put("country", "")
                params.put("game_version", "")
                params.put("cpu_model", "")
                params.put("cpu_core", "")
                params.put("cpu_rate", "")
                params.put("ram", "")
                params.put("android_id", "")
                params.put("serial_number", "")
                params.put("imsi", "")
            }

            // 没有值也需要传入""
            params.put("kdid", "")

            // 日志创建时间（秒）
            val addTime = System.currentTimeMillis()
            // Milliseconds become whole seconds by integer division, e.g. 12345678 ms gives
            // "12345".
            params.put("addtime", "" + addTime / 1000)
            // 设备类型
            params.put("os", "1")
            // 设备版本
            val osVersion = Build.VERSION.RELEASE
            // The same release string is sent again as system_version.
            params.put("os_version", osVersion)
            // 是否root
            params.put("isroot", "0")
            // 应用服务器版本编号
            params.put("server_version", "1.0")
            // 是否是h5 jssdk 0：android SDK ，1：h5 sdk
            params.put("is_jsdk", "0")
            // 用户记忆id
            params.put("cookie_uuid", "")

            // 以下字段不传实际数据
            params.put("button_id", "")
            params.put("button_ext", "")
            params.put("background", "0")

            // alive_time为当前客户端从上一次打点起存活的时间（单位 秒）
            if (pn == DataCenterEventKey.SDK_KEEPALIVE.toString().lowercase(Locale.getDefault())) { // 模拟的存活打点
                // The first keepalive in a process reports keepAliveGap, e.g. "300" when no config
                // has changed it.
                if (lastKeepAliveTime == 0L) { // 未存在上一次时间打点，使用keepAliveGap秒
                    params.put("alive_time", keepAliveGap.toString())
                } else {
                    // Elapsed seconds since the previous keepalive row, truncated, e.g. 905500 ms
                    // gives "905".
                    params.put("alive_time", "" + (System.currentTimeMillis() - lastKeepAliveTime) / 1000)
                }
                // The time is updated whenever a keepalive row is built, even if the event is
                // later dropped or only queued.
                lastKeepAliveTime = System.currentTimeMillis()
            } else {
                params.put("alive_time", "")
            }

            //-------------------新增字段-----------------------------------
            // dataSdk版本号
            params.put("datasdk_ver", K3DataClient.version)
            // idfa
            params.put("idfa", "")
            // 设备型号
            params.put("device", "")
            // 系统ID
            params.put("system", 2)
            // 系统名称 (同os_version意思相同)
            params.put("system_version", osVersion)
            // 移动设备的型号，如 Nexus 5
            params.put("model", Build.MODEL)
            // 是否越狱，在安卓中意指是否是root
            params.put("prison_break", 0)
            // wifi地址的mac值
            params.put("mac", "")
            // 移动设备的运营商名称
            params.put("operator", "")
            // 位置信息，暂不采集
            params.put("location", "")
            // 当前的时区值
            val timezone = TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT)
            // The short display name of the default time zone.
            params.put("timezone", timezone)
            // 移动设备的品牌，如华为,Moto等
            params.put("mfrs", Build.BRAND)
            // 额外拓展数据
            params.put("extra", "")
        } catch (ex: Exception) {
            // Any failure yields null, and reportEvent still wraps that null into the payload.
            ex.printStackTrace()
            params = null
        }
        return params
    }
}
