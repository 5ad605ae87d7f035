/*
 * Forwards the game's calls to the fuse service, the layer that sits above the channel SDK.
 * Several methods pass along a channel-side interface (init, login, relogin, charge, extend
 * function), so the fuse service can call back into the channel layer while doing its own work.
 * The service is resolved once and may be absent; then every call does nothing and every getter
 * returns null. Like the other managers, this is a lazily created singleton.
 */
package cn.draritro.gamesdk.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import cn.draritro.gamesdk.base.entity.Config
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo
import cn.draritro.gamesdk.base.entity.SdkChannelSplash
import cn.draritro.gamesdk.base.inter.IChannelCharge
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction
import cn.draritro.gamesdk.base.inter.IChannelInit
import cn.draritro.gamesdk.base.inter.IChannelLogin
import cn.draritro.gamesdk.base.inter.IChannelRelogin
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.framework.module.IFuseService
import cn.draritro.gamesdk.framework.module.ModuleServiceFactory

class FuseManager private constructor() : FrameworkStub() {

    /**
     * Resolved from the module factory when the singleton is constructed and never changed
     * afterwards.
     */
    private val fuseService: IFuseService? =
        ModuleServiceFactory.getInstance().get(IFuseService::class.java)

    fun attachBaseContext(
        application: Application,
        baseContext: Context,
        config: Config
    ) {
        fuseService?.attachBaseContext(application, baseContext, config)
    }

    fun initApplication(application: Application) {
        fuseService?.initApplication(application)
    }

    /**
     * The two IResponse handlers are passed through unchanged. One receives a nullable String and
     * the other a nullable Boolean, both delivered by the fuse service.
     */
    fun beforeInit(
        activity: Activity,
        responseDebug: IResponse<String?>,
        responseAggrement: IResponse<Boolean?>
    ) {
        fuseService?.beforeInit(activity, responseDebug, responseAggrement)
    }

    fun initWelcomeActivity(
        activity: Activity,
        response: IResponse<SdkChannelSplash?>?
    ) {
        fuseService?.initWelcomeActivity(activity, response)
    }

    /**
     * Both the game callback and the channel init interface go to the fuse service, which is left
     * to decide when to invoke each.
     */
    fun init(
        activity: Activity,
        info: KKKGameInitInfo,
        back: KKKGameCallBack,
        init: IChannelInit
    ) {
        fuseService?.init(activity, info, back, init)
    }

    fun login(activity: Activity, login: IChannelLogin) {
        fuseService?.login(activity, login)
    }

    fun reLogin(activity: Activity, relogin: IChannelRelogin) {
        fuseService?.reLogin(activity, relogin)
    }

    fun checkUserInfo(activity: Activity, info: KKKGameUserInfo) {
        fuseService?.checkUserInfo(activity, info)
    }

    fun charge(
        activity: Activity,
        info: KKKGameChargeInfo,
        charge: IChannelCharge
    ) {
        fuseService?.charge(activity, info, charge)
    }

    fun roleLogin(activity: Activity, info: KKKGameRoleData) {
        fuseService?.roleLogin(activity, info)
    }

    fun roleCreate(activity: Activity, info: KKKGameRoleData) {
        fuseService?.roleCreate(activity, info)
    }

    fun roleLevelUpdate(activity: Activity, info: KKKGameRoleData) {
        fuseService?.roleLevelUpdate(activity, info)
    }

    fun getPackageId(context: Context): String? {
        return fuseService?.getPackageId(context)
    }

    /**
     * Returns a boxed Int, so null means no fuse service rather than a deploy id of zero.
     */
    fun getDeployId(context: Context): Int? {
        return fuseService?.getDeployId(context)
    }

    fun getCurrentFuseVersionName(): String? = fuseService?.getCurrentFuseVersionName()

    fun openGmPage(context: Context) {
        fuseService?.openGmPage(context)
    }

    fun openPrivacy(context: Context) {
        fuseService?.openPrivacy(context)
    }

    fun openAgreementView(context: Context, uid: Long) {
        fuseService?.openAgreementView(context, uid)
    }

    fun openRealNamePage(context: Context, listener: Int) {
        fuseService?.openRealNamePage(context, listener)
    }

    fun openQuestionnaire(questionnaireId: String) {
        fuseService?.openQuestionnaire(questionnaireId)
    }

    /**
     * 拓展函数，交由融合服务执行
     */
    fun executeExtendFunction(
        activity: Activity,
        command: String,
        json: String?,
        params: Any?,
        function: IChannelExtendFunction
    ): Any? {
        // Unlike ChannelManager.dispatchCommand, no command strings are interpreted here. The raw
        // command, JSON and params, plus the channel extend-function handler, all go to the fuse
        // service, and its result comes back unchanged.
        return fuseService?.extendFunctionExecute(activity, command, json, params, function)
    }

    /**
     * Only pause, resume and destroy are forwarded here, a smaller set of lifecycle events than
     * ChannelManager handles.
     */
    fun notifyPause(activity: Activity) {
        fuseService?.onPause(activity)
    }

    fun notifyResume(activity: Activity) {
        fuseService?.onResume(activity)
    }

    fun notifyDestroy(activity: Activity) {
        fuseService?.onDestroy(activity)
    }

    fun showExitView(activity: Activity) {
        fuseService?.showExitView(activity)
    }

    companion object {
        // 首次读取时创建实例
        private var current: FuseManager? = null
            get() {
                if (field == null) {
                    field = FuseManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): FuseManager {
            return current!!
        }
    }
}
