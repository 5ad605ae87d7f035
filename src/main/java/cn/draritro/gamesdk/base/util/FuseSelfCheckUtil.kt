/*
 * Runs a set of integration self-checks and logs what it finds. The checks run only when a flag in
 * fuse_cfg.properties turns them on. invokeChecking must run first: it looks for that file in
 * assets, or else in META-INF, reads the FUSE_SELF_CHECK flag into the shared enabled field, and
 * checks that four required keys have values. Every other public check returns at once while
 * enabled is false. Those checks cover the order of lifecycle calls, the activities, providers and
 * services in the manifest, and the fields of role and charge data. Results are written to
 * K3Logger through two private helpers, and none is thrown.
 */
package cn.draritro.gamesdk.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import cn.draritro.component.tools.file.K3FileUtils
import cn.draritro.component.tools.file.K3PropertiesUtils
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.view.toast.K3ToastUtils
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import java.util.Properties

object FuseSelfCheckUtil {
    //接入方配置项自检开关
    private var enabled = false

    //applicaton生命周期
    private val lifeCycleStates = IntArray(10)
    /**
     * These four codes are both the state values passed to invokeCheckLifeCycle and the values
     * stored into the slots. The when branches use the matching literal numbers, so the two must
     * be changed together.
     */
    const val FUSE_LIFE_CYCLE_APP_ATTACH_BASE_CONTEXT = 1000
    const val FUSE_LIFE_CYCLE_APP_CREATE = 1001
    const val FUSE_LIFE_CYCLE_CREATE = 1002
    const val FUSE_LIFE_CYCLE_RESUME = 1003

    /**
     * 分包自检
     */
    fun invokeChecking(context: Context) {
        // Assets take precedence. When the file exists there, the META-INF copy is never read,
        // even if its flag differs.
        if (K3FileUtils.isExistInAssets(context, "fuse_cfg.properties")) { //如果Assets中存在该文件，只读取 assets 中的该文件
            // Boolean.valueOf gives true only for the text "true" in any letter case. A missing
            // key (null) or any other text leaves every check disabled.
            enabled =
                java.lang.Boolean.valueOf(K3PropertiesUtils.accessProFromAssets(context, "fuse_cfg.properties", "FUSE_SELF_CHECK"))
            if (enabled) {
                val properties = K3PropertiesUtils.getProperties(context, "fuse_cfg.properties", 1000)
                checkFuseProperties(properties)
            }
        } else if (K3FileUtils.isExistInMetaInf(context, "fuse_cfg.properties")) { //如果 MetaInf 中存在，只读 MetaInf 中的文件
            enabled = java.lang.Boolean.valueOf(
                K3PropertiesUtils.accessProFromMetaInf(
                    context,
                    "fuse_cfg.properties",
                    "FUSE_SELF_CHECK"
                )
            )
            if (enabled) {
                val properties = K3PropertiesUtils.getProperties(context, "fuse_cfg.properties", 2000)
                checkFuseProperties(properties)
            }
        } else { //都未找到配置文件
            enabled = false
            K3ToastUtils.showLong(context, "无法加载fuse_cfg.properties , 请检查是否存在")
            K3Logger.d("无法加载fuse_cfg.properties , 请检查是否存在", true)
        }
    }

    /**
     * fuse_cfg.properties文件配置检查
     *
     * @param properties
     */
    private fun checkFuseProperties(properties: Properties?) {
        // A null Properties ends the check without any log line.
        if (null == properties) {
            return
        }
        val filterKey = arrayOf(
            "3KWAN_GROUP_ID",
            "3KWAN_GAMEID",
            "3KWAN_Platform_ChanleId",
            "3KWAN_PackageID"
        )
        var tip = ""
        for (s in filterKey) {
            // containsKey catches absent keys. Because properties[s] is concatenated into a
            // string, only a present but empty value counts as empty, and whitespace-only values
            // pass.
            if (!properties.containsKey(s) || TextUtils.isEmpty("" + properties[s])) {
                // Missing names are joined with "、". For example, missing 3KWAN_GAMEID and
                // 3KWAN_PackageID give "3KWAN_GAMEID、3KWAN_PackageID".
                if (tip.isNotEmpty()) {
                    tip = "$tip、$s"
                } else {
                    tip = s
                }
            }
        }
        // Both success and failure are logged through logError.
        if (tip.isEmpty()) {
            logError("fuse_cfg.properties中参数自检正常")
        } else {
            logError("fuse_cfg.properties文件中查找不到${tip}配置, 或配置值出现null/空串")
        }
    }

    /**
     * Activity生命周期调用检查
     *
     * @param state
     */
    fun invokeCheckLifeCycle(state: Int) {
        if (!enabled) {
            return
        }
        // Each stage checks only the stage just before it. For example, calls 1000, 1001 and then
        // 1003 find slot 2 still 0, so the onResume message is logged and slot 3 stays 0. State
        // values not listed here are ignored.
        when (state) {
            // Stage 1000 has no predecessor, so it is recorded unconditionally.
            1000 -> lifeCycleStates[0] = FUSE_LIFE_CYCLE_APP_ATTACH_BASE_CONTEXT
            1001 -> if (lifeCycleStates[0] == FUSE_LIFE_CYCLE_APP_ATTACH_BASE_CONTEXT) {
                lifeCycleStates[1] = FUSE_LIFE_CYCLE_APP_CREATE
            } else {
                logError("application生命周期调用异常,请检查调用initGamesApi前是否有调用attachBaseContext")
            }
            1002 -> if (lifeCycleStates[1] == FUSE_LIFE_CYCLE_APP_CREATE) {
                lifeCycleStates[2] = FUSE_LIFE_CYCLE_CREATE
            } else {
                logError("application生命周期调用异常,请检查调用init前是否有调用initGamesApi")
            }
            1003 -> if (lifeCycleStates[2] == FUSE_LIFE_CYCLE_CREATE) {
                lifeCycleStates[3] = FUSE_LIFE_CYCLE_RESUME
            } else {
                logError("activity生命周期调用异常,请检查调用onResume前是否有调用init")
            }
        }
    }

    /**
     * 是否设置了manifest配置检查
     */
    fun invokeCheckManifest(context: Context) {
        if (!enabled) {
            return
        }
        try {
            val channelId = MetaDataUtil.getPlatformChannelId(context)
            // Channel id 0 requires all 13 activities, including the login, center, red-packet,
            // auth and Douyin ones. Any other channel requires only the last four shared entries.
            // The WXEntryActivity name is built from the app's own package name.
            val filterActivity = if (channelId == 0) arrayOf(
                "cn.draritro.gamesdk.k3.login.LoginActivity",
                "cn.draritro.gamesdk.k3.http.K3WebWithOutX5Activity",
                "cn.draritro.gamesdk.k3.center.K3CenterActivity",
                "cn.draritro.gamesdk.k3.redpack.K3RedPacketActivity",
                "com.mobile.auth.gatewayauth.LoginAuthActivity",
                "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity",
                "com.mobile.auth.gatewayauth.PrivacyDialogActivity",
                "com.bytedance.sdk.open.douyin.ui.DouYinWebAuthorizeActivity",
                "cn.draritro.gamesdk.k3.login.douyinapi.DouYinEntryActivity",
                context.packageName + ".wxapi.WXEntryActivity",
                "cn.draritro.gamesdk.fuse.FuseWebActivity",
                "cn.draritro.component.tools.permission.K3PermissionsGrantActivity",
                "cn.draritro.component.tools.network.check.K3NetworkCheckActivity"
            ) else arrayOf(
                context.packageName + ".wxapi.WXEntryActivity",
                "cn.draritro.gamesdk.fuse.FuseWebActivity",
                "cn.draritro.component.tools.permission.K3PermissionsGrantActivity",
                "cn.draritro.component.tools.network.check.K3NetworkCheckActivity"
            )
            // Providers are matched by class name, and then their authority must equal the package
            // name plus a fixed suffix. For example, package a.b needs the authority
            // a.b.fileProvider.
            val filterProvider = HashMap<String, String>()
            filterProvider["cn.draritro.component.tools.file.K3FileProvider"] = context.packageName + ".fileProvider"
            filterProvider["com.aliyun.sls.android.producer.provider.SLSContentProvider"] = context.packageName + ".sls_provider"
            // Services are checked only for channel 0. Null here skips the whole service block
            // further down.
            val filterService = if (channelId == 0) arrayOf("cn.draritro.gamesdk.k3.floating.K3FloatingWindowService") else null
            val packageManager = context.packageManager
            // The activities array can be null when none are declared, so it is read with a safe
            // call. Names are compared exactly, as fully qualified class names.
            val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            val activities = packageInfo.activities
            val allActivity = ArrayList<String>()
            activities?.forEach {
                allActivity.add(it.name)
            }
            var tip = ""
            for (s in filterActivity) {
                if (!allActivity.contains(s)) {
                    if (tip.isNotEmpty()) {
                        tip += "\n activity标签：缺少$s"
                    } else {
                        tip = " activity标签：缺少$s"
                    }
                }
            }
            // Each component type is fetched through its own getPackageInfo call, each with a
            // single flag.
            val providerInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
            val providers = providerInfo.providers
            val allProviders = HashMap<String, String>()
            providers?.forEach {
                val key = it.name
                val value = it.authority
                allProviders[key] = value
            }
            for ((key1, value1) in filterProvider) {
                if (!allProviders.containsKey(key1)) {
                    if (tip.isNotEmpty()) {
                        tip += "\n provider标签：缺少$key1"
                    } else {
                        tip = " provider标签：缺少$key1"
                    }
                } else {
                    // The declared authority is compared as one whole string against the expected
                    // value.
                    if (allProviders[key1] != value1) {
                        if (tip.isNotEmpty()) {
                            tip += "\n provider标签：${key1}配置的authorities属性值错误，请配置为$value1"
                        } else {
                            tip = " provider标签：${key1}配置的authorities属性值错误，请配置为$value1"
                        }
                    }
                }
            }
            if (null != filterService) { //服务是否需要声明
                val packageInfo2 = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES)
                val services = packageInfo2.services
                val allServices = ArrayList<String>()
                services?.forEach {
                    allServices.add(it.name)
                }
                for (s in filterService) {
                    if (!allServices.contains(s)) {
                        if (tip.isNotEmpty()) {
                            tip += "\n service标签：缺少$s"
                        } else {
                            tip = " service标签：缺少$s"
                        }
                    }
                }
            }
            // Every entry in tip begins with a space, and entries are separated by newlines.
            if (tip.isEmpty()) {
                logError("AndroidManifest配置自检正常")
            } else {
                logError("AndroidManifest配置异常，具体如下：\n$tip ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 参数配置自检
     *
     * @param data
     */
    fun invokeCheckRoleParam(data: KKKGameRoleData) {
        if (!enabled) return
        // Failures are collected first so that a single header precedes all of them.
        val error = ArrayList<Any>()
        // TextUtils.isEmpty treats both null and "" as empty, so whitespace-only text still
        // passes.
        if (TextUtils.isEmpty(data.userMoney)) {
            error.add("KKKGameRoleData中属性UserMoney不能为null或空串,请检查传入的UserMoney值")
        }
        if (TextUtils.isEmpty(data.vipLevel)) {
            error.add("KKKGameRoleData中属性VipLevel不能为null或空串,请检查传入的VipLevel值")
        }
        // The !! is reached only when isEmpty returned false, so roleCTime is non-null there.
        // Exactly 10 characters are required, and their content is not checked, so "abcdefghij"
        // passes while an 11-digit value fails.
        if (TextUtils.isEmpty(data.roleCTime) || data.roleCTime!!.length != 10) {
            error.add("KKKGameRoleData中属性RoleCTime不能为null、空串或传入值长度不等于10位,并且该值固定不能变动,请检查传入的RoleCTime值")
        }
        if (error.size != 0) {
            logErrorList(error)
        } else {
            logError("KKKGameRoleData配置自检正常")
        }
    }

    /**
     * 參數配置自檢
     *
     * @param info
     */
    fun invokeCheckChargeParam(info: KKKGameChargeInfo) {
        if (!enabled) {
            return
        }
        val error = ArrayList<Any>()
        // Zero is accepted for Amount, and the same holds for Rate below. Only negative values are
        // reported.
        if (info.amount < 0) {
            error.add("KKKGameChargeInfo中属性Amount不能小于0,请检查传入的Amount值")
        }
        if (TextUtils.isEmpty(info.productName)) {
            error.add("KKKGameChargeInfo中属性ProductName不能小于0,请检查传入的ProductName值")
        }
        if (info.rate < 0) {
            error.add("KKKGameChargeInfo中属性Rate不能小于0,请检查传入的Rate值")
        }
        // Each field is tested on its own, so every failing field adds its own message.
        if (TextUtils.isEmpty(info.serverId)) {
            error.add("KKKGameChargeInfo中属性ServerId不能为null或空串,请检查传入的ServerId值")
        }
        if (TextUtils.isEmpty(info.serverName)) {
            error.add("KKKGameChargeInfo中属性ServerName不能为null或空串,请检查传入的ServerName值")
        }
        if (TextUtils.isEmpty(info.roleId)) {
            error.add("KKKGameChargeInfo中属性RoleId不能为null或空串,请检查传入的RoleId值")
        }
        if (TextUtils.isEmpty(info.lastMoney)) {
            error.add("KKKGameChargeInfo中属性LastMoney不能为null或空串,请检查传入的LastMoney值")
        }
        if (TextUtils.isEmpty(info.roleLevel)) {
            error.add("KKKGameChargeInfo中属性RoleLevel不能为null或空串,请检查传入的RoleLevel值")
        }
        if (TextUtils.isEmpty(info.vipLevel)) {
            error.add("KKKGameChargeInfo中属性VipLevel不能为null或空串,请检查传入的VipLevel值")
        }
        if (TextUtils.isEmpty(info.callbackURL)) {
            error.add("KKKGameChargeInfo中属性CallbackURL不能为null或空串,请检查传入的CallbackURL值")
        }
        if (error.size != 0) {
            logErrorList(error)
        } else {
            logError("KKKGameChargeInfo配置自检正常")
        }
    }

    /**
     * Prints the header once, then each message on its own line with an arrow prefix.
     */
    private fun logErrorList(messages: ArrayList<Any>) {
        K3Logger.d(" ---------- KKKGameSDK接入自检信息,请接入方密切关注 !!! ----------", true)
        for (message in messages) {
            K3Logger.d(" ---------> $message", true)
        }
    }

    /**
     * Prints the same header, followed by the message with no prefix.
     */
    private fun logError(message: Any) {
        K3Logger.d(" ---------- KKKGameSDK接入自检信息,请接入方密切关注 !!! ----------", true)
        K3Logger.d("$message", true)
    }
}
