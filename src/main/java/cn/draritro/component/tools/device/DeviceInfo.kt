package cn.draritro.component.tools.device

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import cn.draritro.component.tools.category.bytesToString
import java.io.File
import java.net.NetworkInterface
import java.util.Locale

/**
 * 设备信息读取，读不到时为空串
 */
@SuppressLint("MissingPermission", "HardwareIds")
@Suppress("DEPRECATION")
object DeviceInfo {

    private inline fun read(block: () -> Any?): String = try {
        block()?.toString() ?: ""
    } catch (e: Throwable) {
        ""
    }

    private fun telephony(context: Context?) = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private fun wifi(context: Context?) = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    /**
     * 联网类型：WIFI、MOBILE 等，无网络时为空串
     */
    @JvmStatic
    fun getNet(context: Context?): String = read {
        (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.typeName
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = read {
        (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected
    } == "true"

    @JvmStatic
    fun getAndroidDeviceId(context: Context?): String = read { Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID) }

    @JvmStatic
    fun getMacAddress(context: Context?): String = read { NetworkInterface.getByName("wlan0")?.hardwareAddress.bytesToString() }

    @JvmStatic
    fun getImei(context: Context?): String = read { telephony(context)?.deviceId }

    @JvmStatic
    fun getImsi(context: Context?): String = read { telephony(context)?.subscriberId }

    @JvmStatic
    fun getSimOperator(context: Context?): String = read { telephony(context)?.simOperator }

    @JvmStatic
    fun getNetworkOperator(context: Context?): String = read { telephony(context)?.networkOperator }

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getModelPrefix(): String = Build.MODEL

    @JvmStatic
    fun getPackagePrefix(context: Context?): String = context?.packageName ?: ""

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    @JvmOverloads
    fun getSerialNumber(context: Context? = null): String = read { Build.getSerial() }.ifEmpty { Build.SERIAL }

    @JvmStatic
    fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE in setOf("goldfish", "ranchu")
            || Build.MODEL.contains("Emulator") || Build.PRODUCT.startsWith("sdk")

    @JvmStatic
    fun isPcKernel(): Boolean = cpuAbi().startsWith("x86")

    @JvmStatic
    fun isRooted(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    @JvmStatic
    fun getWifiName(context: Context?): String = read { wifi(context)?.connectionInfo?.ssid }

    @JvmStatic
    fun getWifiIp(context: Context?): String = read {
        wifi(context)?.connectionInfo?.ipAddress?.let { ip -> (0..3).joinToString(".") { "${ip shr (it * 8) and 0xFF}" } }
    }

    @JvmStatic
    fun language(context: Context?): String = (context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()).language

    @JvmStatic
    fun country(context: Context?): String = (context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()).country

    @JvmStatic
    fun cpuAbi(): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    @JvmStatic
    fun cpuCount(): String = Runtime.getRuntime().availableProcessors().toString()

    /**
     * cpu 最大频率（KHz）
     */
    @JvmStatic
    fun cpuFreq(): String = read { File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim() }

    /**
     * 内存总量（kB）
     */
    @JvmStatic
    fun ram(): String = read { File("/proc/meminfo").useLines { l -> l.first().filter { it.isDigit() } } }
}
