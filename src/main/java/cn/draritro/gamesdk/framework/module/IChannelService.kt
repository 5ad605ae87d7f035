/*
 * Declares what a channel implementation must provide: application and activity lifecycle hooks,
 * initialization, login and re-login, payment, role reporting, and optional pages such as forum,
 * personal view, live and exit. Results come back through the callback arguments (IResponse,
 * IFuseResponse, ICallback, KKKCallback) or through return values. The interface itself sets no
 * call order.
 */
package cn.draritro.gamesdk.framework.module

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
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
import org.json.JSONObject

interface IChannelService {
    fun getChannelName(): String

    fun getChannelVersion(): String

    fun initApplication(application: Application)

    fun attachBaseContext(application: Application, context: Context)

    /**
     * The callback is nullable, so an implementation must handle being given no receiver for the
     * SdkChannelSplash result.
     */
    fun initWelcomeActivity(activity: Activity, callback: IResponse<SdkChannelSplash?>?)

    fun onPrivacyAgreed(activity: Activity)

    fun init(activity: Activity, initInfo: KKKGameInitInfo, callback: IFuseResponse)

    fun onResume(activity: Activity)

    fun onStart(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun setFuseWxApi(api: IWXApi)

    fun onRestart(activity: Activity)

    fun onDestroy(activity: Activity)

    fun onNewIntent(intent: Intent)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Both arrays have nullable elements and the grant results are boxed Int rather than IntArray,
     * so a caller forwarding the platform callback has to convert them.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: Array<Int?>,
    )

    fun getDataJson(): JSONObject

    fun login(activity: Activity, loginInfo: LoginInfo?)

    fun reLogin(activity: Activity)

    fun channelUpdate(activity: Activity)

    fun checkBindPhoneState(): Boolean

    fun openBindPhonePage(activity: Activity, callback: ICallback?)

    /**
     * The return type is nullable, so callers must handle a missing OrderExtParams before building
     * an order.
     */
    fun getOrderExtParams(
        activity: Activity,
        chargeInfo: KKKGameChargeInfo,
    ): OrderExtParams?

    fun charge(activity: Activity, chargeInfo: KKKGameChargeInfo, extra: JSONObject?)

    fun roleCreate(activity: Activity, roleData: KKKGameRoleData)

    fun roleLevelUpdate(activity: Activity, roleData: KKKGameRoleData)

    fun roleLogin(activity: Activity, roleData: KKKGameRoleData)

    fun roleOnline(activity: Activity, roleData: KKKGameRoleData)

    /**
     * The Boolean lets a caller test availability before calling openForumPage; startLiveEnable
     * and hasExitView play the same role for startLive and showExitView.
     */
    fun openForumPageEnable(activity: Activity): Boolean

    fun openForumPage(activity: Activity)

    fun showPersonView(activity: Activity)

    fun startLiveEnable(activity: Activity): Boolean

    fun startLive(activity: Activity, callback: KKKCallback)

    fun hasExitView(activity: Activity): Boolean

    /**
     * Unlike the IFuseService method of the same name, this one returns a Boolean.
     */
    fun showExitView(activity: Activity): Boolean

    fun onWindowFocusChanged(hasFocus: Boolean)

    fun onConfigurationChanged(newConfig: Configuration)
}
