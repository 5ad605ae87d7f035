/*
 * Keeps one process-wide parameter map. init fills it once from the Activity's manifest metadata,
 * app information and device helpers. After that, get, put and containsKey read, add or overwrite
 * entries by key. Since init returns early after its first run, values it captures keep their
 * first-launch state unless replaced with put.
 */
package cn.draritro.gamesdk.base.entity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import cn.draritro.component.tools.device.K3DensityUtils
import cn.draritro.component.tools.device.K3DeviceHelper
import cn.draritro.component.tools.encryption.K3EncryptionHelper
import cn.draritro.component.tools.file.K3FileHelper
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.network.check.K3NetworkCheckUtils
import cn.draritro.gamesdk.base.util.MetaDataUtil
import java.net.URLEncoder

internal object CommonParamMap {

    private val paramMap = HashMap<String, Any>()

    /**
     * A missing key yields an empty string, never null, so callers can call toString() on the
     * result directly.
     */
    @JvmStatic
    operator fun get(key: String): Any {
        return if (paramMap.containsKey(key)) {
            paramMap[key] ?: ""
        } else ""
    }

    /**
     * Reads pkg_mark, which init does not write, so it stays empty until some caller puts that
     * key.
     */
    @JvmStatic
    val packageFileMd5: String
        get() = get("pkg_mark").toString()

    @JvmStatic
    fun put(key: String, value: Any) {
        paramMap[key] = value
    }

    @JvmStatic
    fun containsKey(key: String): Boolean {
        return paramMap.containsKey(key)
    }

    private var initialized = false

    //空值返回none,否则按UTF-8进行url编码
    internal fun encode(name: String?): String {
        // For example, a model of "Pixel 7" becomes "Pixel+7", since URLEncoder turns spaces into
        // plus signs.
        return if (TextUtils.isEmpty(name)) {
            "none"
        } else URLEncoder.encode(name, "UTF-8")
    }

    @JvmStatic
    fun init(activity: Activity, channelName: String, version: String) {
        // The flag is set before any lookup, so later calls return at once, even with another
        // channel name or version.
        if (initialized) {
            return
        }
        initialized = true
        K3Logger.d(K3LogMode.INIT, "CommonParamMap.init start...")
        //只执行一次,获取游戏启动参数
        val context = activity as Context

        val package_id = MetaDataUtil.get3kPackageId(context).toString() + ""
        val game_id = MetaDataUtil.getGameId(context).toString() + ""
        paramMap["package_id"] = package_id
        paramMap["game_id"] = game_id
        val channelId = MetaDataUtil.getPlatformChannelId(context).toString() + ""
        // channel_id prefers the deploy id when the metadata has one, and otherwise uses the
        // platform channel id.
        if (MetaDataUtil.checkDeployId(context)) {
            paramMap["channel_id"] = MetaDataUtil.getDeployId(context).toString() + ""
        } else {
            paramMap["channel_id"] = channelId
        }
        // Both entries follow one flag: true gives 1 and "hybrid", false gives 0 and "native".
        paramMap["is_h5_sdk"] = if (MetaDataUtil.getH5GameFlag(context)) 1 else 0
        paramMap["sdk_type"] = if (MetaDataUtil.getH5GameFlag(context)) "hybrid" else "native"
        paramMap["is_majia"] = if (MetaDataUtil.getMaJiaFlag(context)) 1 else 0
        paramMap["server_version"] = "2.0.0"
        paramMap["version"] = "10.5.9"
        paramMap["game_version"] = K3FileHelper.getGameVersion(context) ?: ""
        paramMap["game_name"] = K3FileHelper.getAppName(context) ?: ""
        paramMap["operators"] = K3DeviceHelper.getSimOperator(context)
        paramMap["screen"] = K3DensityUtils.getResolutionByFullScreen(activity)

        if (K3DeviceHelper.isEmulator) {
            paramMap["simulator"] = "1"
        } else {
            paramMap["simulator"] = "0"
        }

        if (MetaDataUtil.getCopyRightFlag(context)) {
            paramMap["simulator"] = "0"
        }

        paramMap["location"] = "0,0"
        paramMap["imei"] = K3DeviceHelper.getImei(context)
        paramMap["imsi"] = K3DeviceHelper.getImsi(context)
        paramMap["android_id"] = K3DeviceHelper.getAndroidDeviceId(context)
        paramMap["utma"] = K3DeviceHelper.getUTMA(context)
        paramMap["tkid"] = K3DeviceHelper.getTKID(context)
        paramMap["device_uuid"] = K3DeviceHelper.getUUID(context)
        paramMap["serial_number"] = K3DeviceHelper.serialNumber
        paramMap["mac"] = encode(K3DeviceHelper.getMacAddress(context))
        paramMap["net"] = K3DeviceHelper.getNet(context)
        paramMap["os"] = "1"
        paramMap["os_version"] = K3DeviceHelper.systemVersion
        paramMap["model"] = encode(K3DeviceHelper.model)
        paramMap["package_name"] = activity.packageName
        paramMap["mfrs"] = K3DeviceHelper.manufacturer
        paramMap["mobile_brand"] = K3DeviceHelper.deviceBrand
        paramMap["ssid"] = K3DeviceHelper.getWifiName(context)
        paramMap["bssid"] = K3DeviceHelper.getWifiIp(context)
        paramMap["country"] = K3DeviceHelper.country(context)
        paramMap["lang"] = K3DeviceHelper.language(context)

        paramMap["carrier_code"] = K3DeviceHelper.getNetworkOperator(context)
        paramMap["phone_name"] = Build.MODEL
        paramMap["pkg_finger"] = K3FileHelper.getSignature(context) ?: ""
        paramMap["platform_version"] = version
        paramMap["channel"] = channelName
        // For package 12, game 34 and channel "abc", the digest input is "12_34_abc_AR", and the
        // result is stored lowercased; the !! throws if encodeByMD5 returns null.
        val md5 = K3EncryptionHelper.encodeByMD5(package_id + "_" + game_id + "_" + channelName + "_" + "AR")
        paramMap["package_md5"] = md5!!.lowercase()

        K3Logger.d(K3LogMode.INIT, "utma=" + paramMap["utma"], true)
        K3Logger.d(K3LogMode.INIT, "CommonParamMap.init end")

        //初始化网络采样相关
        K3NetworkCheckUtils.netType = paramMap["net"].toString()
        // These copy net and operators from entries written earlier in this method, so they must
        // stay after those writes.
        K3NetworkCheckUtils.operatorType = paramMap["operators"].toString()
    }

}
