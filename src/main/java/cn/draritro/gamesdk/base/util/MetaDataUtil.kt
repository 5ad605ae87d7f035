/*
 * Reads the app's own configuration and returns it as strings, integers, flags or small arrays.
 * Most getters ask the package manager for the app's ApplicationInfo with GET_META_DATA and read
 * one or a few keys from its meta-data Bundle. The others look up a key in the properties file
 * named by CONFIG_NAME through K3PropertiesUtils, and two read the "app" object of the config.json
 * asset. Nothing is cached or shared between calls, so every call repeats its lookup and the
 * getters can be called in any order. A missing key falls back either to the Bundle's own default
 * (0, false or null) or to the getter's own default, such as "" or null. getRealAppid is the one
 * getter that uses both sources: it chooses meta-data keys by the channel id read from the
 * properties file.
 */
package cn.draritro.gamesdk.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import cn.draritro.component.tools.file.K3PropertiesUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

object MetaDataUtil {
    /**
     * Properties file name passed to K3PropertiesUtils by every properties-backed getter here: the
     * group, package, channel, deploy and vest ids, the lists and the boolean flags.
     */
    const val CONFIG_NAME = "fuse_cfg.properties"

    /**
     * Returns the string meta-data value, or null when the key is absent, holds a non-string value
     * (Bundle.getString returns null for that) or the package lookup fails. Only
     * NameNotFoundException is caught, so any other exception from the Bundle access goes to the
     * caller.
     */
    @JvmStatic
    fun getKKKMainActivityName(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("KKK_MAIN_ACTIVITY")) {
                return bundle.getString("KKK_MAIN_ACTIVITY")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * Never returns null: an absent key, a non-string value and a failed package lookup all end as
     * "".
     */
    @JvmStatic
    fun getBuglyAppId(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("BUGLY_APPID")) {
                return bundle.getString("BUGLY_APPID") ?: ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }

    /**
     * Returns the stored boolean only when the key exists; an absent key, or a value of another
     * type read through getBoolean's false default, both give false.
     */
    @JvmStatic
    fun getBuglyEnableDebug(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("BUGLY_ENABLE_DEBUG")) {
                return bundle.getBoolean("BUGLY_ENABLE_DEBUG")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false

    }

    /**
     * Bundle.getInt returns 0 both when the key is absent and when the value is not an Int, so a
     * result of 0 cannot be told apart from an unset key.
     */
    @JvmStatic
    fun getOwnHost(context: Context): Int {
        var packageId = 0
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            packageId = bundle.getInt("OWN_HOST")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageId
    }

    /**
     * The properties lookup result is passed through unchanged, null included.
     */
    @JvmStatic
    fun getGroupID(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_GROUP_ID")
    }

    @JvmStatic
    fun get3kPackageId(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_PackageID")
    }

    /**
     * Kotlin's String.toBoolean is true only for "true" in any letter case, so "TRUE" gives true
     * while "1" or "yes" give false; a null lookup also gives false.
     */
    @JvmStatic
    fun getHasLogo(context: Context): Boolean {
        val hasLogo = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_HasLogo")
        return hasLogo?.toBoolean() ?: false
    }

    /**
     * Reads the app id as an Int, so a missing key or a value stored as text gives 0.
     */
    @JvmStatic
    fun getAppId(context: Context): Int {
        var packageId = 0
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            packageId = bundle.getInt("3KWAN_AppID")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageId
    }

    /**
     * Reads the same key as getAppId but through getString, so a value stored as an Int comes back
     * as null and the method returns ""; only a value held as text is returned.
     */
    @JvmStatic
    fun getAppIdSting(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("3KWAN_AppID") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }

    @JvmStatic
    fun getChanleId(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_ChanleId")
    }

    /**
     * Parses the property with String.toInt: "15" gives 15 and a missing property gives 0.
     * Non-numeric text such as "abc" throws NumberFormatException to the caller, because nothing
     * here catches it.
     */
    @JvmStatic
    fun getPlatformChannelId(context: Context): Int {
        var packageId = 0
        val r = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_Platform_ChanleId")
        if (r != null)
            packageId = r.toInt()
        return packageId
    }


    /**
     * App key as text; "" when the key is absent or not a string, or when the lookup fails.
     */
    @JvmStatic
    fun getAppkey(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("3KWAN_Appkey") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }

    @JvmStatic
    fun getGameId(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_GAMEID")
    }

    /**
     * Same key that getRealAppid reads for channel id 15; "" when it is absent or not a string.
     */
    @JvmStatic
    fun getLenovoAppId(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("lenovo.open.appid") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }

    /**
     * Two-slot array holding the app id and the server sequence number, each an Int written as
     * decimal text, so an absent key gives "0" rather than null. Null is returned only after
     * NameNotFoundException.
     */
    @JvmStatic
    fun getUCParams(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(2)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            val appId = bundle.getInt("3KWAN_AppID")
            params[0] = appId.toString() + ""
            params[1] = bundle.getInt("3KWAN_serverSeqNum").toString() + ""
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * An absent key gives "0" through the Bundle default. The "1" fallback is reached only after
     * NameNotFoundException.
     */
    @JvmStatic
    fun getServerSeqNum(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getInt("3KWAN_serverSeqNum").toString() + ""

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "1"

    }

    /**
     * Same Int key that getRealAppid reads for channel id 92; an absent key gives "0", not "".
     */
    @JvmStatic
    fun getLBGameId(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getInt("CY_GAMEID").toString() + ""

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }

    /**
     * PID is also one of the fallback keys in getRealAppid's cascade; an absent key gives "0".
     */
    @JvmStatic
    fun getYouLongPid(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getInt("PID").toString() + ""

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""

    }
    /**
     * Picks an app id in two stages: first by the platform channel id from the properties file,
     * then, for any other channel, through a cascade of meta-data keys. Because it calls
     * getPlatformChannelId, a non-numeric channel property throws out of this method, and only
     * NameNotFoundException ends in "".
     */
    @JvmStatic
    fun getRealAppid(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            // platform channel ids from fuse_cfg.properties
            when (getPlatformChannelId(context)) {
                15 -> return bundle.getString("lenovo.open.appid") ?: ""
                3 -> return bundle.getInt("QHOPENSDK_APPID").toString() + ""
                // Removes the "appid=" text from the string value, e.g. "appid=10086" becomes
                // "10086".
                8 -> return (bundle.getString("com.huawei.hms.client.appid") + "").replace("appid=", "")
                71 -> return bundle.getInt("CH_AppID").toString() + ""
                92 -> return bundle.getInt("CY_GAMEID").toString() + ""
                265 -> return ""
                209 -> return bundle.getInt("ZSDK_APPID").toString() + ""
            }
            // The cascade has three tiers. In the first, guarded by isEmpty, the first present key
            // wins, because a getInt result is at least "0" and never empty. Keys in the second
            // tier are unguarded and overwrite earlier values, so the last present one wins. The
            // 3KWAN keys apply only if nothing set a value. Example: PID=5 with YXF_APPID=7 gives
            // "7"; APPID=9 with 3KWAN_AppID=4 gives "9".
            var appid = ""
            if (TextUtils.isEmpty(appid)&& bundle.containsKey("HDAppId"))   //华道
                appid = bundle.getInt("HDAppId").toString() + ""
            if (appid.contains("tencent"))
                appid =  appid.replace("tencent", "")
            if (TextUtils.isEmpty(appid) && bundle.containsKey("GAME_ID"))  //淘宝新贵
                appid = bundle.getInt("GAME_ID").toString() + ""
            if (TextUtils.isEmpty(appid) && bundle.containsKey("APPCHINA_ACCOUNT_APPID")) //应用汇
                appid = bundle.getInt("APPCHINA_ACCOUNT_APPID").toString() + ""
            if (TextUtils.isEmpty(appid) && bundle.containsKey("APPID"))
                appid = bundle.getInt("APPID").toString() + ""
            if (TextUtils.isEmpty(appid) && bundle.containsKey("PID"))    //百度
                appid = bundle.getInt("PID").toString() + ""
            if (TextUtils.isEmpty(appid) && bundle.containsKey("app_id"))  //101 电信
                appid = bundle.getInt("app_id").toString() + ""  //电信
            // From here down each present key replaces whatever an earlier key set, including a
            // value from the isEmpty-guarded tier above.
            if (bundle.containsKey("SHUNWANG_GAMEID"))  //顺网appid
                appid = bundle.getInt("SHUNWANG_GAMEID").toString() + ""  //顺网appid
            if (bundle.containsKey("PRIVATE_IGKEY_ID"))  // 易接互动
                appid = bundle.getInt("PRIVATE_IGKEY_ID").toString() + ""  //易接互动
            // This is the only string read in the overwriting tier; a null or non-string value
            // becomes "".
            if (bundle.containsKey("FULIBAO_APPID")){   // 福利包
                appid = bundle.getString("FULIBAO_APPID") ?: ""  // 福利包
            }
            if (bundle.containsKey("NB_GAME_ID"))  // 无觅
                appid = bundle.getInt("NB_GAME_ID").toString() + ""  //无觅
            if (bundle.containsKey("YXF_APPID"))  // 悦玩
                appid = bundle.getInt("YXF_APPID").toString() + ""  //悦玩
            if (bundle.containsKey("ZTY_GAME_ID"))  // 天谷
                appid = bundle.getInt("ZTY_GAME_ID").toString() + ""  //天谷
            if (bundle.containsKey("GOWAN_AppID"))  // GOWAN_AppID
                appid = bundle.getInt("GOWAN_AppID").toString() + ""
            if (bundle.containsKey("JS_APPGAME_APPID"))  // JS_APPGAME_APPID
                appid = bundle.getInt("JS_APPGAME_APPID").toString() + ""
            // Reached only when every earlier key was absent. A value stored as text reads as "0"
            // through getInt, and that "0" triggers the getString re-read, e.g. a text value
            // "abc123" first gives "0" and then "abc123".
            if (TextUtils.isEmpty(appid) && bundle.containsKey("3KWAN_AppID")) {
                appid = bundle.getInt("3KWAN_AppID").toString() + ""
                if (TextUtils.isEmpty(appid)||appid=="0") {
                    appid = bundle.getString("3KWAN_AppID").toString()
                }
            }
            // Last resort: the app key is used as the id when no id key is present at all.
            if (TextUtils.isEmpty(appid) && bundle.containsKey("3KWAN_Appkey")) {
                appid = bundle.getString("3KWAN_Appkey").toString()
            }
            return appid

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Returns 0 when the key is absent or the lookup fails, and also when a present value is not
     * an Int.
     */
    @JvmStatic
    fun getCPID(context: Context): Int {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("3KWAN_CPID")) {
                return bundle.getInt("3KWAN_CPID")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0

    }

    /**
     * Fills six slots: [0] app id as Int text, [1] app key, [2] charge id, [3] charge key, [4]
     * server sequence number, [5] sandbox flag. Slots 0–4 stay null when their key is absent.
     * Unlike the other array getters here, this one returns the array even after
     * NameNotFoundException, with all six slots null.
     */
    @JvmStatic
    fun getYsdkParams(context: Context): Array<String?> { //ysdkappid,appkey,payid,payKey

        val params = arrayOfNulls<String>(6)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("3KWAN_AppID")) {
                val appId = bundle.getInt("3KWAN_AppID")
                params[0] = appId.toString() + ""
            }

            if (bundle.containsKey("3KWAN_Appkey")) {
                params[1] = bundle.getString("3KWAN_Appkey") + ""
            }

            if (bundle.containsKey("3KWAN_AppChargeID")) {
                params[2] = bundle.getString("3KWAN_AppChargeID") + ""
            }

            if (bundle.containsKey("3KWAN_AppChargekey")) {
                params[3] = bundle.getString("3KWAN_AppChargekey") + ""
            }

            if (bundle.containsKey("3KWAN_serverSeqNum"))
                params[4] = bundle.getInt("3KWAN_serverSeqNum").toString() + ""
            // The sandbox flag is read as an Int; slot 5 is "0" when the key is absent, and also
            // when it is present but not an Int.
            if (bundle.containsKey("sandbox_enable"))
                params[5] = bundle.getInt("sandbox_enable").toString() + ""
            else
                params[5] = "0"

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * Returns the secret only when the key exists and holds a string; otherwise "".
     */
    @JvmStatic
    fun getAppSecret(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return if (bundle.containsKey("3KWAN_AppSecret")) {
                bundle.getString("3KWAN_AppSecret") ?: ""
            } else {
                ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Returns null unless at least one of the two old keys exists. When either exists, both slots
     * are filled, with the id as Int text, which is "0" if that key is missing.
     */
    @JvmStatic
    fun getBaiDuOldData(context: Context): Array<String?>? {
        var params = arrayOfNulls<String>(2)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("BAIDU_OLD_AppID") || bundle.containsKey("BAIDU_OLD_Appkey")) {
                params[0] = bundle.getInt("BAIDU_OLD_AppID").toString() + ""
                params[1] = bundle.getString("BAIDU_OLD_Appkey") + ""
            } else {
                return null
            }
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Reads both keys as strings, so an app id stored as an Int leaves slot 0 null. getKeyId reads
     * the same id with getInt instead.
     */
    @JvmStatic
    fun getAppIdAppKey(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(2)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            params[0] = bundle.getString("3KWAN_AppID")
            params[1] = bundle.getString("3KWAN_Appkey")
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Five slots: [0] app id, [2] merchant id and [3] server sequence number as Int text ("0" when
     * missing), and [1] app key and [4] server name as raw strings that may be null.
     */
    @JvmStatic
    fun getBiliParams(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(5)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            val appId = bundle.getInt("3KWAN_AppID")
            var appkey = bundle.getString("3KWAN_Appkey")
            val merchantid = bundle.getInt("3KWAN_MERCHANTID")
            val serverSeqNum = bundle.getInt("3KWAN_serverSeqNum")
            var serverName = bundle.getString("3KWAN_serverName")
            params[0] = appId.toString() + ""
            params[1] = appkey
            params[2] = merchantid.toString() + ""
            params[3] = serverSeqNum.toString() + ""
            params[4] = serverName

            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Slot 0 is the app id as Int text ("0" when absent), and slot 1 is the app key, which may be
     * null.
     */
    @JvmStatic
    fun getKeyId(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(2)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            params[0] = bundle.getInt("3KWAN_AppID").toString() + ""
            params[1] = bundle.getString("3KWAN_Appkey")
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Needs both the appid and cpid keys, otherwise returns null. The stored values carry text
     * prefixes that are stripped, e.g. "appid=10086" becomes "10086" and "cpid=42" becomes "42".
     * Slot 2 drops "clientid=" and slot 3 is kept as read.
     */
    @JvmStatic
    fun getHuaWeiParams(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(4)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("com.huawei.hms.client.appid") && bundle.containsKey("com.huawei.hms.client.cpid")) {
                params[0] = bundle.getString("com.huawei.hms.client.appid") + ""
                params[1] = bundle.getString("com.huawei.hms.client.cpid") + ""
                params[2] = bundle.getString("HUAWEI_ClientID") + ""
                params[3] = bundle.getString("HUAWEI_ClientSecret") + ""

                // The !! cannot fail here, because each slot was just assigned the result of a
                // string concatenation, which is never null.
                params[0] = params[0]!!.replace("appid=", "")
                params[1] = params[1]!!.replace("cpid=", "")
                params[2] = params[2]!!.replace("clientid=", "")
            } else {
                return null
            }
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Three Int keys written as text ("0" when missing) plus the secret string in slot 3, which
     * may be null. GAME_ID is also a fallback key in getRealAppid.
     */
    @JvmStatic
    fun getLeiDianParams(context: Context): Array<String?>? {
        val params = arrayOfNulls<String>(4)
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            params[0] = bundle.getInt("CHANNEL_ID").toString() + ""
            params[1] = bundle.getInt("SUN_CHANNEL_ID").toString() + ""
            params[2] = bundle.getInt("GAME_ID").toString() + ""
            params[3] = bundle.getString("3KWAN_AppSecret")

            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Same key that getRealAppid reads for channel id 209; an absent key gives "0".
     */
    @JvmStatic
    fun getZhiLeAppId(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getInt("ZSDK_APPID").toString() + ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Parsed with the same case-insensitive toBoolean rule as getHasLogo; a missing property gives
     * false.
     */
    @JvmStatic
    fun getMaJiaFlag(context: Context): Boolean {

        val flag = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_MAJIA_FLAG")
        return flag?.toBoolean() ?: false
    }

    @JvmStatic
    fun getH5GameFlag(context: Context): Boolean {

        val flag = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_H5GAME_FLAG")
        return flag?.toBoolean() ?: false
    }

    @JvmStatic
    fun getCopyRightFlag(context: Context): Boolean {

        val flag = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_COPYRIGHT_FLAG")
        return flag?.toBoolean() ?: false
    }

    @JvmStatic
    fun getDeployId(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_DeployID")
    }

    /**
     * True whenever the properties lookup returns non-null, including an empty string, so it only
     * tests that a value exists.
     */
    @JvmStatic
    fun checkDeployId(context: Context): Boolean {

        val deployId = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_DeployID")

        return deployId != null
    }

    /**
     * Treats 0, the Bundle default for an absent or non-Int key, as unset and returns "".
     */
    @JvmStatic
    fun getTapTapAppId(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            var appid = bundle.getInt("TapTap_AppID")
            if (appid != 0) {
                return appid.toString() + ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getVivoAccount(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("Vivo_Account") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getK3WXAppID(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("K3_WX_APP_ID") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getK3DouYinClientKey(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("K3_DOUYIN_CLIENT_KEY") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getVestId(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_VestID")
    }

    @JvmStatic
    fun getPermissionList(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_PERMISSION_LIST")
    }

    @JvmStatic
    fun getSDKList(context: Context): String? {
        return K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_SDK_LIST")
    }

    /**
     * Both null and "" fall back to "3k", so the !! always sees a non-null value.
     */
    @JvmStatic
    fun getChannelName(context: Context): String {
        var channelName = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_ChannelName")
        if (TextUtils.isEmpty(channelName)) {
            channelName = "3k"
        }
        return channelName!!
    }

    @JvmStatic
    fun getMumuAppID(context: Context): String {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return bundle.getString("YOFUN_APP_ID") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Slot 0 is the game id as Int text ("0" if absent), and slot 1 is the key string, which may
     * be null.
     */
    @JvmStatic
    fun getXunLuParams(context: Context): Array<String?>? {
        try {
            val params = arrayOfNulls<String>(2)
            val bundle = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

            params[0] = bundle.getInt("xunlu_gameId").toString()
            params[1] = bundle.getString("xunlu_gameKey")
            return params
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Catches every Exception, not just NameNotFoundException, so any failure returns "". Every
     * "mi_" occurrence is removed, e.g. "mi_12345" gives "12345".
     */
    @JvmStatic
    fun getMiParams(context: Context): String {
        try {
            val bundle = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

            return (bundle.getString("miGameAppId") ?: "").replace("mi_", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getMiPayEnable(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_MI_PAY_ENABLE")) {
                return bundle.getBoolean("FUSE_MI_PAY_ENABLE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The first key decides whenever it is present, even when its value is false; the second key
     * is read only if the first is absent. Example: the first key set to false and the second to
     * true gives false.
     */
    @JvmStatic
    fun getYunClientEnable(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_LB_YUN_CLIENT_ENABLE")) {
                return bundle.getBoolean("FUSE_LB_YUN_CLIENT_ENABLE")
            }
            if (bundle.containsKey("FUSE_TENCENT_YUN_CLIENT_ENABLE")) {
                return bundle.getBoolean("FUSE_TENCENT_YUN_CLIENT_ENABLE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns false when the key is absent or the lookup fails.
     */
    @JvmStatic
    fun getLBHotfixEnable(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_LB_HOTFIX_ENABLE")) {
                return bundle.getBoolean("FUSE_LB_HOTFIX_ENABLE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun getLBWeiClientEnable(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_LB_WEI_CLIENT_ENABLE")) {
                return bundle.getBoolean("FUSE_LB_WEI_CLIENT_ENABLE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Reads only the second key used by getYunClientEnable, so it can be true while that method
     * returns false.
     */
    @JvmStatic
    fun getTencentYunClientEnable(context: Context): Boolean {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_TENCENT_YUN_CLIENT_ENABLE")) {
                return bundle.getBoolean("FUSE_TENCENT_YUN_CLIENT_ENABLE")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * The nullable context is handed to K3PropertiesUtils as it is; this method does no null check
     * of its own.
     */
    @JvmStatic
    fun isCloudTesting(context: Context?): Boolean {

        val flag = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_CLOUD_TESTING")

        return flag?.toBoolean() ?: false
    }

    /**
     * Uses the same toBoolean parse as the other properties flags.
     */
    @JvmStatic
    fun isStrictHegui(context: Context?): Boolean {
        val flag = K3PropertiesUtils.getValue4Properties(context, CONFIG_NAME, "3KWAN_STRICT_HEGUI_FLAG")
        return flag?.toBoolean() ?: false
    }

    /**
     * Reads the raw value with Bundle.get, so the id may be stored either as text or as a number.
     * A String is returned as is, an Int as decimal text (e.g. 12345 gives "12345"), and any other
     * type or a missing key gives null.
     */
    @JvmStatic
    fun getKuaiShouParams(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            val value = bundle.get("KS_APP_ID")

            if(value!=null){
                return when(value){
                    is String -> {
                        value
                    }
                    is Int -> {
                        "$value"
                    }
                    else -> null
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Removes every "APPKEY" substring, e.g. "APPKEYabc" becomes "abc". Returns null when the key
     * is absent or not a string.
     */
    @JvmStatic
    fun get233LeyuanParams(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            val value = bundle.getString("LEYUAN_APPKEY")

            return value?.replace("APPKEY","")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Three-slot array: the server id and app id from meta-data, each accepted as a String or an
     * Int and otherwise null, then game_key from the "app" object in assets/config.json. Every
     * Exception is caught, so a missing asset or invalid JSON returns null for the whole array
     * even after the meta-data was read.
     */
    @JvmStatic
    fun getZjzbParams(context: Context): Array<String?>? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            val value0 = bundle.get("SERVER_ID")
            var serviceId:String?=null
            if(value0!=null){
                serviceId = when(value0){
                    is String -> {
                        value0
                    }
                    is Int -> {
                        "$value0"
                    }
                    else -> null
                }
            }

            val value1 = bundle.get("APP_ID")
            var appId:String?=null
            if(value1!=null){
                appId = when(value1){
                    is String -> {
                        value1
                    }
                    is Int -> {
                        "$value1"
                    }
                    else -> null
                }
            }

            // Reads the asset as UTF-8 and joins its lines without separators into one string for
            // JSONObject.
            val buf = BufferedReader(InputStreamReader(context.assets.open("config.json"), "UTF-8"))
            val builder = StringBuilder()
            var line:String?=buf.readLine()
            while (line!=null){
                builder.append(line)
                line= buf.readLine()
            }

            // optJSONObject gives null when "app" is missing, which makes clientKey null;
            // optString gives "" when "app" exists but has no "game_key".
            val clientKey = JSONObject(builder.toString()).optJSONObject("app")?.optString("game_key")


            return arrayOf(serviceId,appId, clientKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the same asset the same way and returns app_id from its "app" object. The result is
     * null when "app" is missing, "" when the key is missing, and null after any exception.
     */
    @JvmStatic
    fun getZjqmParams(context: Context): String? {
        try {
            val buf = BufferedReader(InputStreamReader(context.assets.open("config.json"), "UTF-8"))
            val builder = StringBuilder()
            var line:String?=buf.readLine()
            while (line!=null){
                builder.append(line)
                line= buf.readLine()
            }

            return JSONObject(builder.toString()).optJSONObject("app")?.optString("app_id")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * -1 marks the id as unset and is also returned after any exception; a present value that is
     * not an Int reads as 0.
     */
    private fun getMediaPluginId(context: Context): Int {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            if (bundle.containsKey("FUSE_MEDIA_PLUGIN_ID")) {
                return bundle.getInt("FUSE_MEDIA_PLUGIN_ID")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * True only when the plugin id equals 6, so an absent key (-1) gives false.
     */
    @JvmStatic
    fun hasBaiduPlugin(context: Context): Boolean {
        val id = getMediaPluginId(context)
        return id == 6
    }

    /**
     * Two slots: the CLIENT_ID string (null if absent or not a string) and "1" when GH_TEST is
     * true, otherwise "0", which also covers a missing GH_TEST.
     */
    @JvmStatic
    fun getTaptapParams(context: Context): Array<String?>? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return arrayOf(
                bundle.getString("CLIENT_ID"),
                if(bundle.getBoolean("GH_TEST")) "1" else "0"
            )

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Two slots, each the string value of its key, or null when that key is missing or holds a
     * non-string value.
     */
    @JvmStatic
    fun getHonorParams(context: Context): Array<String?>? {
        try {
            val packageInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = packageInfo.metaData
            return arrayOf(
                bundle.getString("com.hihonor.iap.sdk.appid"),
                bundle.getString("com.hihonor.iap.sdk.cpid")
            )

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }


}
