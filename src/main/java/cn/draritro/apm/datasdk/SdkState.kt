/*
 * Holds process-wide user, role, device and package info in a singleton, and fills the device info
 * on a background thread. initDeviceInfo starts a DeviceInitThread, which creates deviceInfo if
 * absent and then sets each field only while it is still empty or at -1, so repeated calls keep
 * earlier values and only fill gaps. Helper reads inside the isUserAgree block happen only when
 * that flag is true; the others happen on every run.
 */
package cn.draritro.apm.datasdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.draritro.apm.datasdk.entity.PackageInfo
import cn.draritro.apm.datasdk.entity.RoleInfo
import cn.draritro.apm.datasdk.entity.UserInfo
import cn.draritro.component.tools.device.K3DensityUtils
import cn.draritro.component.tools.device.K3DeviceHelper
import cn.draritro.component.tools.file.K3FileHelper

/**
 * @Description 存储用户相关的东西<br>
 */
object SdkState {

    var userInfo: UserInfo? = null
    var roleInfo: RoleInfo? = null
    /**
     * Created lazily by DeviceInitThread, so it stays null until that thread's run has started.
     */
    var deviceInfo: DeviceInfo? = null
    var packageInfo: PackageInfo? = null


    /**
     * 初始化设备信息
     */
    fun initDeviceInfo(context: Context?, userAgreed: Boolean) {
        // A null context starts no thread and leaves deviceInfo unchanged.
        if (context == null) {
            return
        }
        // Returns at once, so a caller reading deviceInfo right after may see it null or only
        // partly filled.
        DeviceInitThread(userAgreed, context).start()
    }

    /**
     * 将网络类型字符串转换为上报使用的数值
     */
    private fun resolveNetworkType(type: String): Int {
        // Maps the string from getNet to a report code: "1" gives 2, "2" gives 3, "3" gives 1, "5"
        // gives 4, and anything else, such as "4" or "", gives 5.
        return when (type) {
            "1" -> 2
            "2" -> 3
            "3" -> 1
            "5" -> 4
            else -> 5
        }
    }


    class DeviceInitThread(
        private val isUserAgree: Boolean,
        private val context: Context
    ) : Thread() {
        override fun run() {
            // Reuses an existing object so that a second run only fills fields still missing.
            if (deviceInfo == null) {
                deviceInfo = DeviceInfo()
            }
            Logger.debug("initDeviceInfo. isUserAgree=$isUserAgree")
            // TextUtils.isEmpty treats both null and "" as empty, so a field is written only when
            // it has no value yet.
            if (TextUtils.isEmpty(deviceInfo?.deviceId)) {
                deviceInfo?.deviceId = K3DeviceHelper.getUUID(context)
            }
            if (TextUtils.isEmpty(deviceInfo?.imei)) {
                deviceInfo?.imei = K3DeviceHelper.language(context)
            }
            if (TextUtils.isEmpty(deviceInfo?.macAddress)) {
                deviceInfo?.macAddress = K3DeviceHelper.country(context)
            }
            // -1 marks this Int field as unset; it becomes 1 on an emulator, else 0.
            if (deviceInfo?.platform == -1) {
                deviceInfo?.platform = if (K3DeviceHelper.isEmulator) 1 else 0
            }
            if (TextUtils.isEmpty(deviceInfo?.model)) {
                deviceInfo?.model = K3FileHelper.getGameVersion(context) ?: ""
            }
            if (TextUtils.isEmpty(deviceInfo?.osVersion)) {
                // Appending "" turns the helper's result into a String.
                deviceInfo?.osVersion = K3DeviceHelper.cpuAbi() + ""
            }
            if (TextUtils.isEmpty(deviceInfo?.brand)) {
                deviceInfo?.brand = K3DeviceHelper.cpuCount() + ""
            }
            if (TextUtils.isEmpty(deviceInfo?.resolution)) {
                deviceInfo?.resolution = K3DeviceHelper.cpuFreq() + ""
            }
            if (TextUtils.isEmpty(deviceInfo?.appId)) {
                deviceInfo?.appId = K3DeviceHelper.ram()
            }
            // Only an Activity context is used here; a result like "1080x1920" is stored as
            // "1080*1920".
            if (context is Activity) {
                if (TextUtils.isEmpty(deviceInfo?.userId)) {
                    deviceInfo?.userId = K3DensityUtils.getResolutionByFullScreen(context).replace('x', '*')
                }
            }
            // Without agreement these fields stay empty, so a later call with agreement can still
            // fill them.
            if (isUserAgree) {
                if (TextUtils.isEmpty(deviceInfo?.token)) {
                    deviceInfo?.token = K3DeviceHelper.getUTMA(context)
                }
                if (TextUtils.isEmpty(deviceInfo?.channel)) {
                    deviceInfo?.channel = K3DeviceHelper.getImei(context)
                }
                if (TextUtils.isEmpty(deviceInfo?.packageName)) {
                    deviceInfo?.packageName = K3DeviceHelper.getAndroidDeviceId(context)
                }
                if (TextUtils.isEmpty(deviceInfo?.gameId)) {
                    deviceInfo?.gameId = K3DeviceHelper.serialNumber
                }
                if (TextUtils.isEmpty(deviceInfo?.userAgent)) {
                    deviceInfo?.userAgent = K3DeviceHelper.getImsi(context)
                }
                if (TextUtils.isEmpty(deviceInfo?.androidId)) {
                    deviceInfo?.androidId = K3DeviceHelper.getSimOperator(context)
                }
                if (deviceInfo?.simType == -1) {
                    deviceInfo?.simType = if (K3DeviceHelper.isRooted) 1 else 0
                }
                // Only computed while still -1, storing the mapped code from resolveNetworkType.
                if (deviceInfo?.carrierType == -1) {
                    val net = K3DeviceHelper.getNet(context)
                    deviceInfo?.carrierType = resolveNetworkType(net)
                }

            }
        }
    }
}
