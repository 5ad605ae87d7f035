/*
 * Gives the game one entry point to the channel service, the channel-specific SDK layer, found at
 * construction time. Each public method forwards to that service, so a missing service makes calls
 * do nothing and getters return null. The order of calls is left to the caller and the service.
 * One extra path, dispatchCommand, turns string commands into typed service calls. The companion
 * keeps a single shared instance.
 */
package cn.draritro.gamesdk.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import cn.draritro.gamesdk.api.KKKCallback
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import cn.draritro.gamesdk.base.entity.LoginInfo
import cn.draritro.gamesdk.base.entity.OrderExtParams
import cn.draritro.gamesdk.base.entity.SdkChannelSplash
import cn.draritro.gamesdk.base.inter.ICallback
import cn.draritro.gamesdk.base.inter.IFuseResponse
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.IWXApi
import cn.draritro.gamesdk.framework.module.IChannelService
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory
import com.alibaba.fastjson.JSON
import org.json.JSONObject

class ChannelManager private constructor() : FrameworkStub() {

    /**
     * Looked up once, when the singleton is built, and never reassigned. When the factory has no
     * IChannelService, this stays null and every call below passes through the safe-call operator
     * without effect.
     */
    private val channelService: IChannelService? =
        ModuleServiceFactory.getInstance().get(IChannelService::class.java)

    fun attachBaseContext(application: Application, context: Context) {
        channelService?.attachBaseContext(application, context)
    }

    fun initApplication(application: Application) {
        channelService?.initApplication(application)
    }

    fun onPrivacyAgreed(activity: Activity) {
        channelService?.onPrivacyAgreed(activity)
    }

    fun initWelcomeActivity(
        activity: Activity,
        response: IResponse<SdkChannelSplash?>?
    ) {
        channelService?.initWelcomeActivity(activity, response)
    }

    fun init(
        activity: Activity,
        info: KKKGameInitInfo,
        response: IFuseResponse
    ) {
        channelService?.init(activity, info, response)
    }

    /**
     * The safe call returns null both when no service is registered and when the service itself
     * reports no name, so callers cannot tell those cases apart.
     */
    fun getChannelName(): String? = channelService?.getChannelName()

    fun getChannelVersion(): String? = channelService?.getChannelVersion()

    fun login(activity: Activity, info: LoginInfo?) {
        channelService?.login(activity, info)
    }

    fun reLogin(activity: Activity) {
        channelService?.reLogin(activity)
    }

    fun getOrderExtParams(activity: Activity, info: KKKGameChargeInfo): OrderExtParams? {
        return channelService?.getOrderExtParams(activity, info)
    }

    fun charge(
        activity: Activity,
        info: KKKGameChargeInfo,
        jsonObject: JSONObject?
    ) {
        channelService?.charge(activity, info, jsonObject)
    }

    /**
     * Kept nullable so callers can tell "no channel service" (null) from a service that reports no
     * exit view (false).
     */
    fun hasExitView(activity: Activity): Boolean? {
        return channelService?.hasExitView(activity)
    }

    fun showExitView(activity: Activity) {
        channelService?.showExitView(activity)
    }

    fun roleLogin(activity: Activity, curData: KKKGameRoleData) {
        channelService?.roleLogin(activity, curData)
    }

    fun roleCreate(activity: Activity, curData: KKKGameRoleData) {
        channelService?.roleCreate(activity, curData)
    }

    fun roleLevelUpdate(activity: Activity, curData: KKKGameRoleData) {
        channelService?.roleLevelUpdate(activity, curData)
    }

    fun showPersonView(activity: Activity) {
        channelService?.showPersonView(activity)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: Array<Int?>
    ) {
        channelService?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun setFuseWxApi(api: IWXApi) {
        channelService?.setFuseWxApi(api)
    }

    /**
     * 通过sdk与游戏约定的方式，部分诸如老版本之类sdk拓展接口，可以通过这种方式分发
     */
    fun dispatchCommand(
        activity: Activity,
        command: String,
        json: String?,
        params: Any?
    ): Any? {
        // Commands not listed fall to else and return null. Branches that do not return a service
        // value also return null, so the result only matters for the "…Enable" queries and
        // getDataJson.
        when (command) {
            "callYSDKForum", "callOppoForum", "openForumPage" -> {
                // Three command strings share one forum call, so older callers using any of these
                // names reach the same page.
                channelService?.openForumPage(activity)
                return null
            }
            "openForumPageEnable" -> return channelService?.openForumPageEnable(
                activity
            )
            "roleOnline" -> {
                // isEmpty treats both null and "" as empty, so a role-online command without a
                // JSON payload is silently skipped.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The payload is parsed into a fastjson object and then mapped onto
                        // KKKGameRoleData. Fields missing from the JSON keep whatever defaults the
                        // entity gives them.
                        val roleData =
                            JSON.toJavaObject(
                                JSON.parseObject(json),
                                KKKGameRoleData::class.java
                            )
                        channelService?.roleOnline(activity, roleData)
                    } catch (e: Exception) {
                        // Parse or mapping failures are only printed; the command still returns
                        // null, so callers get no signal that roleOnline was not forwarded.
                        e.printStackTrace()
                    }
                }
                return null
            }
            "startLive" -> {
                // The callback travels in the untyped params slot. Any other type, including null,
                // means startLive is not called.
                if (params is KKKCallback) {
                    channelService?.startLive(activity, params)
                }
                return null
            }
            "startLiveEnable" -> {
                return channelService?.startLiveEnable(activity)
            }
            "getDataJson" -> {
                return channelService?.getDataJson()
            }
            "channelUpdate" -> {
                // This branch has no return of its own, so it falls through to the final return
                // null after the update call.
                channelService?.channelUpdate(activity)
            }
            else -> return null
        }
        return null
    }

    /**
     * 检查是否需要进行绑定手机号操作
     */
    fun checkBindPhone(): Boolean {
        // Without a channel service, this reports that no phone binding is needed.
        return channelService?.checkBindPhoneState() ?: false
    }

    /**
     * 打开手机绑定界面
     */
    fun openBindPhonePage(activity: Activity, callback: ICallback?) {
        channelService?.openBindPhonePage(activity, callback)
    }

    /**
     * Each notify method below forwards one host lifecycle or system event to the matching
     * on-callback of the service. The host is expected to call them from the corresponding
     * Activity events.
     */
    fun notifyStart(activity: Activity) {
        channelService?.onStart(activity)
    }

    fun notifyRestart(activity: Activity) {
        channelService?.onRestart(activity)
    }

    fun notifyPause(activity: Activity) {
        channelService?.onPause(activity)
    }

    fun notifyResume(activity: Activity) {
        channelService?.onResume(activity)
    }

    fun notifyStop(activity: Activity) {
        channelService?.onStop(activity)
    }

    fun notifyWindowFocusChanged(hasFocus: Boolean) {
        channelService?.onWindowFocusChanged(hasFocus)
    }

    fun notifyDestroy(activity: Activity) {
        channelService?.onDestroy(activity)
    }

    fun notifyActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        channelService?.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun notifyNewIntent(intent: Intent) {
        channelService?.onNewIntent(intent)
    }

    fun notifyConfigurationChanged(newConfig: Configuration) {
        channelService?.onConfigurationChanged(newConfig)
    }

    companion object {
        // 首次读取时创建实例
        private var current: ChannelManager? = null
            get() {
                // The getter builds the instance on first read. Only getInstance reads it, and
                // that method is synchronized, so at most one ChannelManager is created.
                if (field == null) {
                    field = ChannelManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): ChannelManager {
            // The getter above never returns null, so the non-null assertion cannot fail here.
            return current!!
        }
    }
}
