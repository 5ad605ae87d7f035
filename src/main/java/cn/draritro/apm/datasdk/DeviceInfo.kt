package cn.draritro.apm.datasdk

import cn.draritro.component.tools.msa.K3MsaHandler

/**
 * Plain holder of device and app fields. Strings start empty, and platform, simType and
 * carrierType start at -1 until set.
 */
class DeviceInfo {
    /**
     * 用户自定义deviceId
     */
    var deviceId = ""
    /** 设备唯一识别码 */
    var imei = ""
    /**
     * MAC地址
     */
    var macAddress = ""
    /** 平台 */
    var platform = -1

    /** 设备型号 */
    var model = ""

    /** 系统版本 */
    var osVersion = ""

    /** 设备品牌 */
    var brand = ""

    /**屏幕分辨率 */
    var resolution = ""

    /** 应用标识 */
    var appId = ""

    /** 游戏平台用户ID */
    var userId = ""

    /** 游戏平台用户token */
    var token = ""

    /**
     * 渠道名称
     */
    var channel = ""
    /**
     * 包名
     */
    var packageName = ""

    /**
     * 游戏id
     */
    var gameId = ""

    /**
     * User-Agent
     */
    var userAgent = ""
    var androidId = ""
    /**
     * SIM卡类型
     */
    var simType = -1
    /**
     * 运营商
     */
    var carrierType = -1

    /**
     * 获取设备oaid
     */
    fun getOaid2(): String {
        // Reads the oaid from K3MsaHandler on every call instead of keeping it in a field.
        return K3MsaHandler.oaid
    }
}
