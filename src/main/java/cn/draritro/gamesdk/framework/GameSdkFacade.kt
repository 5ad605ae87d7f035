/*
 * Gives the game one shared entry point that passes each call on to the FuseManager held as
 * yunChannel, the ChannelManager held as kkkChannel, or both. For init, login, relogin, charge and
 * extended functions, yunChannel gets the request along with an anonymous callback, and only that
 * callback reaches kkkChannel, so yunChannel decides when and whether the second step runs. Two
 * pieces of state are shared across calls: init may set agreed from a saved preference, and
 * initChannel stores the activity that isChannelReady and onActivityResult later read, so
 * initChannel has to run before those two.
 */
package cn.draritro.gamesdk.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import cn.draritro.component.tools.file.K3FileHelper
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.gamesdk.base.entity.CommonParamMap
import cn.draritro.gamesdk.base.entity.Config
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo
import cn.draritro.gamesdk.base.entity.LoginInfo
import cn.draritro.gamesdk.base.entity.OrderExtParams
import cn.draritro.gamesdk.base.entity.SdkChannelSplash
import cn.draritro.gamesdk.base.inter.ICallback
import cn.draritro.gamesdk.base.inter.IChannelCharge
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction
import cn.draritro.gamesdk.base.inter.IChannelInit
import cn.draritro.gamesdk.base.inter.IChannelLogin
import cn.draritro.gamesdk.base.inter.IChannelRelogin
import cn.draritro.gamesdk.base.inter.IFuseResponse
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.IWXApi
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.base.util.MetaDataUtil
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory
import org.json.JSONObject

/**
 * The private constructor leaves getInstance and SdkHolder.instance as the only ways to get an
 * object, so every caller shares the same managers, agreed flag and stored activity.
 */
class GameSdkFacade private constructor() {
    /**
     * Set to true in init when the saved preference reports consent; afterCommonParamsInit checks
     * it so that privacyHelper.init is not run again after init has already run it.
     */
    private var agreed: Boolean = false
    companion object {
        private var instance: GameSdkFacade? = null

        /**
         * Creates the object on first use with no locking of its own, and relies on the
         * synchronized getInstance being its only caller.
         */
        private fun createInstance(): GameSdkFacade? {
            if (instance == null) {
                instance = GameSdkFacade()
            }
            return instance
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): GameSdkFacade {
            // The non-null assertion cannot fail, because createInstance assigns instance before
            // returning it.
            return createInstance()!!
        }
    }

    /**
     * Delegates to getInstance, so it returns the same object and takes the same lock.
     */
    object SdkHolder {
        val instance: GameSdkFacade
            get() = getInstance()
    }

    private val yunChannel: FuseManager
    private val kkkChannel: ChannelManager
    private val privacyHelper: ErrorHandlerManager
    private var activity: Activity? = null

    /**
     * Runs once, on the first getInstance call: modules are initialised before the three manager
     * singletons are fetched.
     */
    init {
        ModuleServiceFactory.getInstance().initModules()
        yunChannel = FuseManager.getInstance()
        kkkChannel = ChannelManager.getInstance()
        privacyHelper = ErrorHandlerManager.getInstance()
    }

    /**
     * kkkChannel is attached first because the Config given to yunChannel is built from
     * kkkChannel's channel name and version, with null turned into an empty string.
     */
    fun init(application: Application, context: Context) {
        kkkChannel.attachBaseContext(application, context)
        val config = Config().apply {
            channelName = kkkChannel.getChannelName() ?: ""
            channelVersion = kkkChannel.getChannelVersion() ?: ""
        }
        yunChannel.attachBaseContext(application, context, config)

        // privacyHelper is initialised here only when the stored flag is true; otherwise
        // afterCommonParamsInit in initChannel does it later.
        if (K3FileHelper.getBoolFromSp(
                application,
                "dialog_yinsi_is_agree",
                "is_agree"
            )){
            privacyHelper.init(context)
            agreed = true
        }
    }

    /**
     * yunChannel is set up before kkkChannel.
     */
    fun initApplication(application: Application) {
        yunChannel.initApplication(application)
        kkkChannel.initApplication(application)
    }

    // 云端先处理，回调后通知渠道隐私已同意
    fun requestPrivacy(activity: Activity, response: IResponse<String?>) {
        // The caller's response goes only to yunChannel; the inner callback ignores its code,
        // message and data and tells kkkChannel of consent whenever yunChannel invokes it.
        yunChannel.beforeInit(activity, response, object : IResponse<Boolean?> {
            override fun onResponse(code: Int, msg: String?, data: Boolean?) {
                kkkChannel.onPrivacyAgreed(activity)
            }
        })
    }

    fun loadSplash(activity: Activity, response: IResponse<SdkChannelSplash?>?) {
        // Exactly one manager loads the splash, chosen by the metadata flag read from the
        // activity.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            yunChannel.initWelcomeActivity(activity, response)
        } else {
            kkkChannel.initWelcomeActivity(activity, response)
        }
    }

    fun initChannel(activity: Activity, info: KKKGameInitInfo, back: KKKGameCallBack) {
        // Kept for isChannelReady and onActivityResult; until this runs, both see null.
        this.activity = activity
        // yunChannel drives the sequence: it calls channelInit to run kkkChannel's init, and
        // afterCommonParamsInit once CommonParamMap has been filled.
        yunChannel.init(activity, info, back, object : IChannelInit {
            override fun channelInit(info: KKKGameInitInfo, response: IFuseResponse) {
                K3Logger.d(K3LogMode.INIT, "渠道初始化...")
                kkkChannel.init(activity, info, response)

            }

            override fun afterCommonParamsInit() {
                // Covers the case where init found no saved consent.
                if (!agreed){
                    privacyHelper.init(activity)
                }
                // The JSON string built from CommonParamMap entries is passed to
                // privacyHelper.configure after initialisation on both paths; deviceLabel and
                // userLabel take the same utma entry.
                val jsonObject = JSONObject()
                jsonObject.put("channelName", CommonParamMap.get("channel"))
                jsonObject.put("fuseVersion", CommonParamMap.get("version"))
                jsonObject.put("platformVersion", CommonParamMap.get("platform_version"))
                jsonObject.put("gameId", CommonParamMap.get("game_id"))
                jsonObject.put("packageId", CommonParamMap.get("package_id"))
                jsonObject.put("deviceLabel", CommonParamMap.get("utma"))
                jsonObject.put("userLabel", CommonParamMap.get("utma"))
                privacyHelper.configure(activity, jsonObject.toString())

            }
        })
    }

    fun login(activity: Activity) {
        // yunChannel runs its own login step and passes the LoginInfo, which may be null, to
        // channelLogin, which hands it to kkkChannel.
        yunChannel.login(activity, object : IChannelLogin {
            override fun channelLogin(info: LoginInfo?) {
                kkkChannel.login(activity, info)
            }
        })
    }

    fun relogin(activity: Activity) {
        // Same relay pattern as login, but no data comes back from yunChannel.
        yunChannel.reLogin(activity, object : IChannelRelogin {
            override fun channelRelogin() {
                kkkChannel.reLogin(activity)
            }
        })
    }

    fun submitUserInfo(activity: Activity, info: KKKGameUserInfo){
        // Only yunChannel receives the user info.
        yunChannel.checkUserInfo(activity, info)
    }

    fun charge2(activity: Activity, info: KKKGameChargeInfo) {

        // channelImp and kkkChannel are the same object; the callback uses one to build order
        // parameters and the other to charge.
        val channelImp = kkkChannel
        // yunChannel may call back for kkkChannel's OrderExtParams and later call charge with its
        // own extraParams JSON; yunChannel decides the timing and whether both happen.
        yunChannel.charge(activity, info, object :IChannelCharge{
            override fun getOrderExtParams(
                activity: Activity,
                info: KKKGameChargeInfo
            ): OrderExtParams? {
                return kkkChannel.getOrderExtParams(activity, info)
            }

            override fun charge(activity: Activity, info: KKKGameChargeInfo, extraParams: JSONObject?) {
                channelImp.charge(activity, info,extraParams)
            }

        })
    }

    fun isSupported(activity: Activity): Boolean {
        return true
    }

    fun exitGame(activity: Activity) {
        // When this metadata flag is set, yunChannel's exit view is used directly; otherwise
        // kkkChannel's is used only when hasExitView returns exactly true, so false or null falls
        // back to yunChannel.
        if (MetaDataUtil.getTencentYunClientEnable(activity)) {
            yunChannel.showExitView(activity)
        } else {
            if (kkkChannel.hasExitView(activity) == true) {
                kkkChannel.showExitView(activity)
            } else {
                yunChannel.showExitView(activity)
            }
        }
    }

    fun submitRoleData(activity: Activity, data: KKKGameRoleData) {
        // 进入游戏通知
        yunChannel.roleLogin(activity, data)
        // Both managers receive the same role data with yunChannel first, the same pattern that
        // createRole and upgradeRole use.
        kkkChannel.roleLogin(activity, data)
    }

    fun createRole(activity: Activity, data: KKKGameRoleData) {
        // 创建角色通知
        yunChannel.roleCreate(activity, data)
        kkkChannel.roleCreate(activity, data)
    }

    fun upgradeRole(activity: Activity, data: KKKGameRoleData) {
        // 升级通知
        yunChannel.roleLevelUpdate(activity, data)
        kkkChannel.roleLevelUpdate(activity, data)
    }

    fun onPause(activity: Activity) {
        kkkChannel.showPersonView(activity)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: Array<Int?>
    ) {
        kkkChannel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * In this getter and the three after it, a null from the manager becomes an empty string or 0,
     * so callers never get null.
     */
    fun getChannelUserId(context: Context): String {
        return yunChannel.getPackageId(context) ?: ""
    }

    fun getChannelStatus(context: Context): Int {
        return yunChannel.getDeployId(context) ?: 0
    }

    fun getChannelName(): String {
        return kkkChannel.getChannelVersion() ?: ""
    }

    fun getSdkVersion(): String {
        return yunChannel.getCurrentFuseVersionName() ?: ""
    }

    fun onStart(context: Context) {
        yunChannel.openGmPage(context)
    }

    fun onStop(context: Context) {
        yunChannel.openPrivacy(context)
    }

    fun setSessionTime(context: Context, time: Long) {
        yunChannel.openAgreementView(context, time)
    }

    fun setNetworkStatus(activity: Context, status: Int) {
        yunChannel.openRealNamePage(activity, status)
    }

    fun isChannelReady(): Boolean {
        // Needs initChannel to have stored an activity first. Only a platform channel id of 0 asks
        // kkkChannel.checkBindPhone; any other id gives false.
        return if (MetaDataUtil.getPlatformChannelId(activity!!) == 0) {
            kkkChannel.checkBindPhone()
        } else {
            false
        }
    }

    fun queryPlatform(activity: Activity, callback: ICallback?) {
        // For any id other than 0, nothing happens and callback is never invoked.
        if (MetaDataUtil.getPlatformChannelId(activity) == 0) {
            kkkChannel.openBindPhonePage(activity, callback)
        }
    }

    fun setCustomData(data: String) {
        yunChannel.openQuestionnaire(data)
    }

    fun extendChannelFunction(
        activity: Activity,
        cmd: String,
        param: String?,
        callback: Any?
    ): Any? {
        // yunChannel gets the command and a callback through which it can hand an IWXApi to
        // kkkChannel or forward the command to kkkChannel.dispatchCommand; whatever yunChannel
        // returns is returned unchanged.
        return this.yunChannel.executeExtendFunction(activity, cmd, param, callback, object : IChannelExtendFunction {
            override fun setShareCallback(wxApi: IWXApi) {
                kkkChannel.setFuseWxApi(wxApi)
            }

            override fun extendChannelFunctionExecute(
                activity: Activity,
                cmd: String,
                param: String?,
                callback: Any?
            ): Any? {
                return kkkChannel.dispatchCommand(activity, cmd, param, callback)
            }
        })
    }

    fun onResume(activity: Activity) {
        kkkChannel.notifyStart(activity)
    }

    fun onRestart(activity: Activity) {
        kkkChannel.notifyRestart(activity)
    }

    fun onCreate(activity: Activity) {
        // yunChannel is notified before kkkChannel.
        yunChannel.notifyPause(activity)
        kkkChannel.notifyPause(activity)
    }

    fun onDestroy(activity: Activity) {
        yunChannel.notifyResume(activity)
        kkkChannel.notifyResume(activity)
    }

    fun onBackPressed(activity: Activity) {
        kkkChannel.notifyStop(activity)
    }

    fun setDebugEnabled(enable: Boolean) {
        kkkChannel.notifyWindowFocusChanged(enable)
    }

    fun onActivityStop(activity: Activity) {
        yunChannel.notifyDestroy(activity)
        kkkChannel.notifyDestroy(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Uses the activity stored by initChannel, not a parameter, so the result is dropped if
        // initChannel has not run.
        activity?.let {
            kkkChannel.notifyActivityResult(it, requestCode, resultCode, data)
        }

    }

    /**
     * Only kkkChannel receives new intents, and configuration changes below.
     */
    fun onNewIntent(intent: Intent) {
        kkkChannel.notifyNewIntent(intent)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        kkkChannel.notifyConfigurationChanged(newConfig)
    }
}
