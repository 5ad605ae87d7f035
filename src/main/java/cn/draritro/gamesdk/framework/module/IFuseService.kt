/*
 * Declares the fuse layer's operations: application and activity lifecycle hooks, initialization,
 * login, payment, role reporting, and a set of pages (real name, agreement, GM, privacy,
 * questionnaire). Init, login, re-login, charge and extended functions each take a channel
 * callback interface, and results for those calls flow back through it. beforeInit answers through
 * two IResponse callbacks, one carrying a String and one a Boolean. The remaining methods either
 * return nothing or return plain identifiers.
 */
package cn.draritro.gamesdk.framework.module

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

interface IFuseService {

    fun beforeInit(
        activity: Activity,
        nameCallback: IResponse<String?>,
        boolCallback: IResponse<Boolean?>
    )

    fun initApplication(
        application: Application
    )

    /**
     * Unlike the channel-side attachBaseContext, this overload also receives a Config.
     */
    fun attachBaseContext(
        application: Application,
        context: Context,
        config: Config,
    )

    fun initWelcomeActivity(activity: Activity, callback: IResponse<SdkChannelSplash?>?)

    fun init(
        activity: Activity,
        initInfo: KKKGameInitInfo,
        gameCallBack: KKKGameCallBack,
        channelInit: IChannelInit
    )

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onDestroy(activity: Activity)

    fun login(activity: Activity, channelLogin: IChannelLogin)

    fun reLogin(activity: Activity, channelRelogin: IChannelRelogin)

    fun charge(activity: Activity, chargeInfo: KKKGameChargeInfo, callback: IChannelCharge)

    fun roleCreate(activity: Activity, roleData: KKKGameRoleData)

    fun roleLevelUpdate(activity: Activity, roleData: KKKGameRoleData)

    fun roleLogin(activity: Activity, roleData: KKKGameRoleData)

    fun showExitView(activity: Activity)

    /**
     * Dispatches on a key string plus an optional method name. Params and the result are untyped,
     * so the caller and implementation must agree on the concrete types and cast them.
     */
    fun extendFunctionExecute(
        activity: Activity,
        extendFunctionKey: String,
        methodName: String?,
        params: Any?,
        callback: IChannelExtendFunction,
    ): Any?

    fun getCurrentFuseVersionName(): String

    /**
     * The deploy id is an Int and the package id is a String, and both are read through a Context.
     */
    fun getDeployId(context: Context): Int

    fun getPackageId(context: Context): String

    fun checkUserInfo(context: Activity, userInfo: KKKGameUserInfo)

    fun openRealNamePage(context: Context, callByActionId: Int)

    /**
     * The page kind is selected by a Long type code.
     */
    fun openAgreementView(context: Context, type: Long)

    fun openGmPage(context: Context)

    fun openPrivacy(context: Context)

    fun openQuestionnaire(url: String)
}
