/*
 * Gives Java and Kotlin callers a single static entry point for device identifiers, hardware,
 * network and locale facts. Every member except FILE_KEY forwards its arguments to DeviceIdHelper
 * (identifiers and saved values) or DeviceInfo (device facts) and returns their result unchanged.
 * How null contexts or missing permissions are handled is therefore decided there. @JvmStatic on
 * the properties exposes them to Java as static getters such as getDeviceBrand().
 */
package cn.draritro.component.tools.device

import android.content.Context

object K3DeviceHelper {

    @JvmStatic
    val FILE_KEY: String
        get() = "YOUR_16_CHAR_KEY"

    /**
     * 获取 tk id
     */
    @JvmStatic
    fun getTKID(context: Context?): String {
        // Reads through getCachedId; saveTKID below writes through saveId.
        return DeviceIdHelper.getCachedId(context)
    }

    @JvmStatic
    fun saveTKID(context: Context?, tkid: String?) {
        DeviceIdHelper.saveId(context, tkid)
    }

    @JvmStatic
    fun getUUID(context: Context?): String {
        // Returns whatever generateId produces; whether repeated calls give the same value is
        // settled in DeviceIdHelper.
        return DeviceIdHelper.generateId(context)
    }

    @JvmStatic
    fun getUTMA(context: Context?): String {
        // Draws on DeviceIdHelper.getDeviceId, a different source from getAndroidDeviceId further
        // down.
        return DeviceIdHelper.getDeviceId(context)
    }

    @JvmStatic
    fun saveGuid(context: Context?, guid: String?) {
        // The guid is stored through saveFuseInfo, not through saveId.
        DeviceIdHelper.saveFuseInfo(context, guid)
    }

    /**
     * 获取设备的网络类型
     */
    @JvmStatic
    fun getNet(context: Context?): String {
        return DeviceInfo.getNet(context)
    }

    /**
     * 获取设备ID
     */
    @JvmStatic
    fun getAndroidDeviceId(context: Context?): String {
        return DeviceInfo.getAndroidDeviceId(context)
    }

    @JvmStatic
    fun getMacAddress(context: Context?): String {
        return DeviceInfo.getMacAddress(context)
    }

    @JvmStatic
    fun getImei(context: Context?): String {
        return DeviceInfo.getImei(context)
    }

    @JvmStatic
    fun getImsi(context: Context?): String {
        return DeviceInfo.getImsi(context)
    }

    @JvmStatic
    val deviceBrand: String
        get() = DeviceInfo.getDeviceBrand()

    @JvmStatic
    val manufacturer: String
        get() = DeviceInfo.getManufacturer()

    @JvmStatic
    val model: String
        get() = DeviceInfo.getModel()

    @JvmStatic
    val serialNumber: String
        get() = DeviceInfo.getSerialNumber()

    @JvmStatic
    fun getSimOperator(context: Context?): String {
        return DeviceInfo.getSimOperator(context)
    }

    @JvmStatic
    val isEmulator: Boolean
        get() = DeviceInfo.isEmulator()

    @JvmStatic
    val isPcKernel: Boolean
        get() = DeviceInfo.isPcKernel()

    @JvmStatic
    val isRooted: Boolean
        get() = DeviceInfo.isRooted()

    @JvmStatic
    fun getNetworkOperator(context: Context?): String {
        return DeviceInfo.getNetworkOperator(context)
    }

    @JvmStatic
    val systemVersion: String
        get() = DeviceInfo.getSystemVersion()

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        return DeviceInfo.isNetworkConnected(context)
    }

    @JvmStatic
    fun getWifiName(context: Context?): String {
        return DeviceInfo.getWifiName(context)
    }

    @JvmStatic
    fun getWifiIp(context: Context?): String {
        return DeviceInfo.getWifiIp(context)
    }

    @JvmStatic
    fun language(context: Context?): String {
        return DeviceInfo.language(context)
    }

    @JvmStatic
    fun country(context: Context): String {
        // Unlike language, this takes a non-null Context, so Kotlin callers cannot pass null here.
        return DeviceInfo.country(context)
    }

    @JvmStatic
    fun cpuAbi(): String {
        // The CPU and RAM helpers need no context and return their values as strings.
        return DeviceInfo.cpuAbi()
    }

    @JvmStatic
    fun cpuCount(): String {
        return DeviceInfo.cpuCount()
    }

    @JvmStatic
    fun cpuFreq(): String {
        return DeviceInfo.cpuFreq()
    }

    @JvmStatic
    fun ram(): String {
        return DeviceInfo.ram()
    }
}
