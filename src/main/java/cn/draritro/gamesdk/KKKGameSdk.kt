/*
 * Serves as the single entry point that game code calls into the SDK, and hands almost every
 * request to the shared GameSdkFacade instance, often by posting a task object through
 * K3MainThreadExecutor. Process-level setup in attachBaseContext and initApplication can stop
 * early in processes whose name differs from the package name. Login, reLogin and charge share
 * per-instance timestamps that drop calls arriving too soon after an accepted one. Role calls
 * first fill empty role fields with defaults. The cached process name and the last splash dialog
 * also live on the one instance, so all callers must go through getInstance.
 */
package cn.draritro.gamesdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import cn.draritro.component.tools.debug.K3DebugHelper
import cn.draritro.component.tools.file.K3FileHelper
import cn.draritro.component.tools.log.K3LogIDUtils
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.permission.K3PermissionUtils
import cn.draritro.component.tools.permission.K3PermissionsGrantActivity
import cn.draritro.component.tools.setting.K3Host
import cn.draritro.component.tools.thread.K3MainThreadExecutor
import cn.draritro.component.tools.view.toast.K3ToastUtils
import cn.draritro.gamesdk.api.PermissionCallBack
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo
import cn.draritro.gamesdk.base.entity.KKKGameRoleData
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo
import cn.draritro.gamesdk.base.entity.SdkChannelSplash
import cn.draritro.gamesdk.base.inter.ICallback
import cn.draritro.gamesdk.base.inter.IResponse
import cn.draritro.gamesdk.base.inter.KKKGameCallBack
import cn.draritro.gamesdk.base.util.FuseSelfCheckUtil
import cn.draritro.gamesdk.base.util.PermissionUtil
import cn.draritro.gamesdk.entry.CommonEvent
import cn.draritro.gamesdk.framework.ErrorHandlerManager
import cn.draritro.gamesdk.framework.GameSdkFacade
import cn.draritro.gamesdk.framework.PushManager
import kotlin.jvm.JvmStatic
import org.json.JSONException

/**
 * The private constructor leaves getInstance as the only way to obtain an object, so the throttle
 * timestamps and the cached process name are shared by every caller.
 */
class KKKGameSdk private constructor() {

    private fun getSdkVersion(): String {
        return GameSdkFacade.SdkHolder.instance.getChannelName()
    }

    private fun getFusionVersion(): String {
        return GameSdkFacade.SdkHolder.instance.getSdkVersion()
    }

    companion object {
        /**
         * Created lazily on the first getInstance call and never cleared afterwards.
         */
        private var instance: KKKGameSdk? = null
        /**是否已经进行过前置的初始化操作*/
        @JvmStatic
        @get:JvmName("isBeforeInited")
        @set:JvmName("setBeforeInited")
        var isBeforeInited: Boolean = false
        /**
         * Called only from the synchronized getInstance, so the null check and the assignment run
         * under the companion's lock and at most one instance is built. The non-null assertion
         * cannot fail, because the field was set just before on the same path.
         */
        private fun createInstance(): KKKGameSdk {
            if (null == instance) {
                instance = KKKGameSdk()
            }
            return instance!!
        }

        /**
         * 获取SDK实例
         * @return KKKGameSdk
         */
        @JvmStatic
        @Synchronized
        @JvmName("getInstance")
        fun getInstance(): KKKGameSdk {
            return createInstance()
        }
    }

    /**
     * Milliseconds from System.currentTimeMillis. Starting at 0 means the first call always passes
     * its throttle, because the current time minus 0 is far larger than any window used here.
     */
    private var lastLoginTime: Long = 0
    private var lastReLoginTime: Long = 0
    private var lastChargeTime: Long = 0
    /**app进程名称*/
    private var processName: String? = null


    /**
     * When the stored boolean read through K3FileHelper.getBoolFromSp is true, any process whose
     * name is null or differs from the package name returns before logging, the facade init and
     * the self-checks. For example, a process named com.example.game:push under package
     * com.example.game is stopped. When the flag is false, no process check is made and every
     * process runs the full setup.
     */
    fun attachBaseContext(application: Application, context: Context) {
        K3Logger.LOG_DEBUG = K3DebugHelper.isOwnDebug(application)
        //增加渠道隐私弹框配置
        if (K3FileHelper.getBoolFromSp(context, "dialog_yinsi_is_agree", "is_agree")) {
            if (processName == null) {
                processName = K3FileHelper.getProcessName(context)
            }
            //判断进程名
            if (null == processName || processName != context.packageName) {
                K3Logger.d("KKKGameSdk attachBaseContext拦截", true)
                return
            }
        }
        // Flushes and uploads buffered log lines before the startup lines below are written.
        K3Logger.flushAndUploadLog("启动发送日志")

        K3Logger.d("-------------游戏启动--------------")
        K3Logger.d("KKKGameSdk attachBaseContext", true)
        K3Logger.d(K3LogIDUtils.sessionID)
        //重置动作ID
        K3LogIDUtils.resetActionId()
        // The facade receives both the Application and the base context. This happens only in
        // processes that passed the gate above.
        GameSdkFacade.SdkHolder.instance.init(application, context)
        FuseSelfCheckUtil.invokeChecking(context)
        FuseSelfCheckUtil.invokeCheckManifest(context)
        FuseSelfCheckUtil.invokeCheckLifeCycle(1000)
    }

    fun initApplication(application: Application) {
        K3Logger.d("KKKGameSdk initApplication", true)
        //增加渠道隐私弹框配置
        if (K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree")) {
            if (processName == null) {
                processName = K3FileHelper.getProcessName(application)
            }
            //判断进程名。增加webview的数据目录分开(9X)
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    if (application.packageName != processName) {
                        //设置webview不同的目录
                        K3Logger.d("KKKGameSdk android p 设置webview 不同的目录", true)
                        WebView.setDataDirectorySuffix(processName ?: "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //判断进程名
            if (null == processName || processName != application.packageName) {
                K3Logger.d("KKKGameSdk initApplication拦截", true)
                return
            }
        }
        GameSdkFacade.SdkHolder.instance.initApplication(application)
        FuseSelfCheckUtil.invokeCheckLifeCycle(1001)
    }

    fun initWelcomeActivity(activity: Activity, response: IResponse<SdkChannelSplash?>?) {
        K3Logger.d("KKKGameSdk initWelcomeActivity", true)
        GameSdkFacade.SdkHolder.instance.loadSplash(activity, response)
    }

    fun beforeInit(activity: Activity, response: IResponse<String?>) {
        K3Logger.d("-------------初始化之前--------------")
        K3Logger.d("KKKGameSdk beforeInit", true)
        // The facade answers through response. Nothing in this class reads or writes
        // isBeforeInited.
        GameSdkFacade.SdkHolder.instance.requestPrivacy(activity, response)
    }

    /**
     * init has no throttle. InitTask also receives this instance along with the caller's activity,
     * info and callback.
     */
    fun init(activity: Activity, info: KKKGameInitInfo, back: KKKGameCallBack) {
        K3Logger.d("-------------初始化--------------")
        K3MainThreadExecutor.execute( InitTask(activity, info, back, this))
    }

    fun login(activity: Activity) {
        K3Logger.d("-------------登录--------------")
        K3Logger.d("KKKGameSdk login", true)
        //小于5s内，不再弹出sdk的登录页面
        if (System.currentTimeMillis() - lastLoginTime < 5000L) {
            K3Logger.d("KKKGameSdk 调用登录间隔太快", true)
            return
        }
        lastLoginTime = System.currentTimeMillis()
        K3Logger.d("KKKGameSdk login：当前融合版本${getFusionVersion()}，当前sdk版本${getSdkVersion()}", true)
        K3MainThreadExecutor.execute( ShowSdkTask(activity))
    }

    fun reLogin(activity: Activity) {
        K3Logger.d("-------------切换账号--------------")
        K3Logger.d("KKKGameSdk reLogin", true)
        // reLogin has two gates. It is refused within 5000 ms of the last accepted login and
        // within 5000 ms of the last accepted reLogin. It reads lastLoginTime but never updates
        // it.
        if (System.currentTimeMillis() - lastLoginTime < 5000L) {
            K3Logger.d("KKKGameSdk 刚调了login，调用reLogin不能间隔太快", true)
            return
        }
        //小于5s内，不再切换账号，不再忙等待， 超过5s重置动作ID
        if (System.currentTimeMillis() - lastReLoginTime < 5000L) {
            K3Logger.d("KKKGameSdk 调用切换账号登录间隔太快", true)
            return
        }
        // The action ID reset and the timestamp update happen only for an accepted call.
        K3LogIDUtils.resetActionId()
        lastReLoginTime = System.currentTimeMillis()
        K3MainThreadExecutor.execute( HideSdkTask(activity))
    }

    fun checkUserInfo(activity: Activity, info: KKKGameUserInfo) {
        K3Logger.d("KKKGameSdk checkUserInfo", true)
        K3MainThreadExecutor.execute( SubmitUserInfoTask(activity, info))
    }

    fun charge(activity: Activity, info: KKKGameChargeInfo) {
        K3Logger.d("-------------充值--------------")
        K3Logger.d("KKKGameSdk charge", true)
        //防重复点击
        if (System.currentTimeMillis() - lastChargeTime < 1000) {
            K3ToastUtils.showLong(activity, "操作过于频繁")
            K3Logger.d("KKKGameSdk 调用充值接口间隔太快", true)
            return
        }
        K3LogIDUtils.resetActionId()
        lastChargeTime = System.currentTimeMillis()
        val own = K3DebugHelper.isOwnDebug(activity)
        // The parameter self-check runs on the caller's thread before the charge is posted. The
        // charge details are logged only when isOwnDebug reports true for this activity.
        FuseSelfCheckUtil.invokeCheckChargeParam(info)
        if (own) {
            K3Logger.d(K3LogMode.PAY, "chargeInfo:$info")
        }
        // The charge itself is posted through K3MainThreadExecutor, so charge returns before the
        // facade's charge2 runs.
        K3MainThreadExecutor.execute(object : Runnable{
            override fun run() {
                // 在主线程中发起充值
                GameSdkFacade.SdkHolder.instance.charge2(activity, info)

            }
        })
    }

    fun hasExitView(activity: Activity): Boolean {
        K3Logger.d("KKKGameSdk hasExitView", true)
        return GameSdkFacade.SdkHolder.instance.isSupported(activity)
    }

    fun showExitView(activity: Activity) {
        K3Logger.d("-------------退出游戏--------------")
        K3Logger.d("KKKGameSdk showExitView", true)
        //重置actionId
        K3LogIDUtils.resetActionId()
        K3MainThreadExecutor.execute( ShowUserCenterTask(activity))
    }

    fun roleLogin(activity: Activity, data: KKKGameRoleData) {
        K3Logger.d("KKKGameSdk roleLogin", true)
        // fillDefaultRoleData changes the passed object in place, so the caller's KKKGameRoleData
        // keeps the "0" defaults. The self-check sees the filled values.
        val roleData = fillDefaultRoleData(data)
        FuseSelfCheckUtil.invokeCheckRoleParam(roleData)
        K3MainThreadExecutor.execute( UploadRoleTask(activity, roleData))
    }

    fun roleCreate(activity: Activity, data: KKKGameRoleData) {
        K3Logger.d("KKKGameSdk roleCreate", true)
        // This uses the same fill-then-check sequence as roleLogin, but posts SubmitRoleDataTask.
        val roleData = fillDefaultRoleData(data)
        FuseSelfCheckUtil.invokeCheckRoleParam(roleData)
        K3MainThreadExecutor.execute( SubmitRoleDataTask(activity, roleData))
    }

    fun roleLevelUpdate(activity: Activity, data: KKKGameRoleData) {
        K3Logger.d("KKKGameSdk roleLevelUpdate", true)
        // This uses the same fill-then-check sequence, but posts CreateRoleTask.
        val roleData = fillDefaultRoleData(data)
        FuseSelfCheckUtil.invokeCheckRoleParam(roleData)
        K3MainThreadExecutor.execute( CreateRoleTask(activity, roleData))
    }

    fun showPersonView(activity: Activity) {
        K3Logger.d("KKKGameSdk showPersonView", true)
        K3LogIDUtils.resetActionId()
        K3MainThreadExecutor.execute( ShowFloatTask(activity))
    }

    fun onStart(activity: Activity) {
        K3Logger.d("KKKGameSdk onStart", true)
        GameSdkFacade.SdkHolder.instance.onResume(activity)
    }

    fun onRestart(activity: Activity) {
        K3Logger.d("KKKGameSdk onRestart", true)
        GameSdkFacade.SdkHolder.instance.onRestart(activity)
    }

    fun onPause(activity: Activity) {
        K3Logger.d("KKKGameSdk onPause", true)
        GameSdkFacade.SdkHolder.instance.onCreate(activity)
    }

    fun onResume(activity: Activity) {
        K3Logger.d("KKKGameSdk onResume", true)
        GameSdkFacade.SdkHolder.instance.onDestroy(activity)
        FuseSelfCheckUtil.invokeCheckLifeCycle(1003)
    }

    fun onStop(activity: Activity) {
        K3Logger.d("KKKGameSdk onStop", true)
        GameSdkFacade.SdkHolder.instance.onBackPressed(activity)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        K3Logger.d("KKKGameSdk onWindowFocusChanged", true)
        GameSdkFacade.SdkHolder.instance.setDebugEnabled(hasFocus)
    }

    fun onDestroy(activity: Activity) {
        K3Logger.d("KKKGameSdk onDestroy", true)
        K3LogIDUtils.resetActionId()
        GameSdkFacade.SdkHolder.instance.onActivityStop(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        K3Logger.d("KKKGameSdk onActivityResult", true)
        GameSdkFacade.SdkHolder.instance.onActivityResult(requestCode, resultCode, data)
    }

    fun onNewIntent(data: Intent) {
        K3Logger.d("KKKGameSdk onNewIntent", true)
        GameSdkFacade.SdkHolder.instance.onNewIntent(data)
    }

    fun onConfigurationChanged(configuration: Configuration?) {
        K3Logger.d("KKKGameSdk onConfigurationChanged", true)
        // The non-null assertion throws NullPointerException when configuration is null, even
        // though the parameter type allows null.
        GameSdkFacade.SdkHolder.instance.onConfigurationChanged(configuration!!)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        K3Logger.d("KKKGameSdk onRequestPermissionsResult", true)
        // The facade takes boxed Int values, so each grant result is copied with the same length
        // and order. For example, [0, -1] (granted, denied in Android's constants) becomes the
        // boxed array [0, -1].
        val integer = arrayOfNulls<Int>(grantResults.size)
        for (index in grantResults.indices) {
            integer[index] = grantResults[index]
        }
        GameSdkFacade.SdkHolder.instance.onRequestPermissionsResult(requestCode, permissions, integer)
    }
    /**
     * 获取渠道标识，多分包时使用
     * @param context
     * @return 渠道标识
     */
    @JvmName("getPackageId")
    fun getPackageId(context: Context): String {
        return GameSdkFacade.SdkHolder.instance.getChannelUserId(context)
    }
    /**
     * 获取当前的版本状态
     * @return Int
     */
    @JvmName("getDeployId")
    fun getDeployId(context: Context): Int {
        K3Logger.d("KKKGameSdk getDeployId", true)
        return GameSdkFacade.SdkHolder.instance.getChannelStatus(context)
    }

    fun getCurrentUserId(activity: Activity): String {
        return ""
    }

    /**
     * 打开客服页面
     * @param context
     */
    fun openGmPage(context: Context?) {
        K3Logger.d("-------------打开客服--------------")
        K3Logger.d("KKKGameSdk openGmPage", true)
        //重置动作ID
        K3LogIDUtils.resetActionId()
        // Like the next three methods, this one asserts that context is non-null, so passing null
        // throws NullPointerException before anything reaches the facade.
        GameSdkFacade.SdkHolder.instance.onStart(context!!)
    }

    @Deprecated("已废弃",ReplaceWith("调用openAgreementView代替"))
    fun openPrivacy(context: Context?) {
        /*-------------打开隐私政策--------------*/
        K3Logger.d("KKKGameSdk openPrivacy", true)
        GameSdkFacade.SdkHolder.instance.onStop(context!!)
    }

    fun openAgreementView(context: Context?, type: Long) {
        K3Logger.d("KKKGameSdk openAgreementView $type", true)
        GameSdkFacade.SdkHolder.instance.setSessionTime(context!!, type)
    }

    fun openRealNamePage(context: Context?, status: Int) {
        K3Logger.d("KKKGameSdk openRealNamePage", true)
        K3LogIDUtils.resetActionId()
        GameSdkFacade.SdkHolder.instance.setNetworkStatus(context!!, status)
    }

    fun checkBindPhoneState(): Boolean {
        val channelReady = GameSdkFacade.SdkHolder.instance.isChannelReady()
        K3Logger.d("KKKGameSdk checkBindPhoneState=$channelReady", true)
        return channelReady
    }

    /**
     * 打开绑定手机页面
     */
    fun openBindPhonePage(activity: Activity, callback: ICallback?) {
        // The let returns an empty string, so the text "callback is null" is appended only when
        // callback is null.
        K3Logger.d("KKKGameSdk openBindPhonePage ${callback?.let { "" } ?: "callback is null"}", true)
        GameSdkFacade.SdkHolder.instance.queryPlatform(activity, callback)
    }

    /**
     * 打开问卷
     *
     * @param eventName
     */
    fun openQuestionnaire(eventName: String) {
        K3Logger.d("KKKGameSdk openQuestionnaire $eventName", true)
        GameSdkFacade.SdkHolder.instance.setCustomData(eventName)
    }

    //region 权限管理
    /**
     * 检测权限
     */
    fun checkPermission(activity: Activity, permissions: Array<String>?, permissionCallBack: PermissionCallBack) {
        // Passing all four arguments selects the overload below. A three-argument call from Kotlin
        // resolves to this overload, because Kotlin prefers the candidate that needs no default
        // value.
        checkPermission(activity, permissions, permissionCallBack, "")
    }

    /**
     * 检测权限，带权限名称
     */
    fun checkPermission(activity: Activity, permissions: Array<String>?, back: PermissionCallBack, displayStr: String = "") {
        K3Logger.d("KKKGameSdk checkPermission", true)
        // The permissions array and displayStr go unchanged to
        // PermissionUtil.applyPermissionWithTips, and the result comes back through the callback.
        PermissionUtil.applyPermissionWithTips(activity, permissions, back, displayStr)
    }

    /**
     * 判断是否需要显示权限的说明
     */
    @Deprecated("", ReplaceWith(""))
    fun shouldShowRequestPermissionRationaleCompat(activity: Activity, permission: String): Boolean {
        K3Logger.d("KKKGameSdk shouldShowRequestPermissionRationaleCompat", true)
        return K3PermissionsGrantActivity.shouldShowRequestPermissionRationaleCompat(activity, permission)
    }

    /**
     * 前往设置界面
     */
    @Deprecated("", ReplaceWith(""))
    fun goToSettingPage(activity: Activity) {
        K3Logger.d("KKKGameSdk goToSettingPage", true)
        K3PermissionUtils.goSetting(activity)
    }
    //endregion 权限管理

    /**
     * 更改sdk的请求地址
     *
     * @param activity
     */
    fun changeHostDemo(activity: Activity) {
        K3Logger.d("KKKGameSdk changeHostDemo", true)
        // The three changeHost methods differ only in the fixed code passed to K3Host.setHost
        // together with the activity.
        K3Host.setHost(activity, 1)
    }

    /**
     * 更改sdk的请求地址
     *
     * @param activity
     */
    fun changeHostTest(activity: Activity) {
        K3Logger.d("KKKGameSdk changeHostTest", true)
        K3Host.setHost(activity, 4)
    }

    /**
     * 更改sdk的请求地址
     *
     * @param activity
     */
    fun changeHostOnline(activity: Activity) {
        K3Logger.d("KKKGameSdk changeHostOnline", true)
        K3Host.setHost(activity, 2)
    }

    /**
     * 执行渠道扩展函数
     *
     * @param activity 当前Activity
     * @param functionName 函数名称
     * @param functionArg 函数入参内容
     * @param otherArg 其他入参
     * @return 扩展函数的结果
     */
    @JvmOverloads
    fun extendFunctionExecute(activity: Activity, functionName: String, functionArg: String?, otherArg: Any? = null): Any? {
        // Because of JvmOverloads, Java callers also get a three-argument version in which
        // otherArg is null. Whatever the facade returns is handed back unchanged.
        K3Logger.d("KKKGameSdk extendFunctionExecute->$functionName $functionArg", true)
        return GameSdkFacade.SdkHolder.instance.extendChannelFunction(activity, functionName, functionArg, otherArg)
    }

    /**
     * Holds only the most recent dialog. Each showSplashPage replaces it without dismissing the
     * previous one, so hideSplashPage reaches only the latest dialog.
     */
    private var splashDialog: SplashDialog? = null

    /**
     *
     * Kotlin
     * 使用示例：KKKGameSdk.getInstance().showSplashPage(activity)
     *
     * @param activity
     */
    fun showSplashPage(activity: Activity) {
        /*-------------设置开屏--------------*/
        K3Logger.d("KKKGameSdk showSplashPage", true)
        // The dialog is stored before the image check. If the check fails, the field still refers
        // to a dialog that was never shown, and a later hideSplashPage dismisses that one.
        splashDialog = SplashDialog(activity)
        if (splashDialog?.hasSplashImage(activity) == true) {
            splashDialog?.show()
        } else {
            K3ToastUtils.showLong(activity.applicationContext, "找不到：kkk_splash.png")
        }
    }

    /**
     * 使用示例：KKKGameSdk.getInstance().hideSplashPage()
     */
    fun hideSplashPage() {
        // Calling this before showSplashPage does nothing. Calling it repeatedly dismisses the
        // same stored dialog each time.
        if (null != splashDialog) {
            splashDialog!!.dismiss()
        }
    }

    /**
     * （该函数只是用于传递数据的接口，渠道无需做任何操作）通用事件上报，供游戏方调用
     * @param activity
     * @param eventConstant 事件名称
     * @param data 事件传递的数据
     */
    @Deprecated("已废弃",ReplaceWith(""))
    fun onEvent(activity: Activity?, eventConstant: CommonEvent?, data: Map<String, String>?) {
        // 渠道无需实现
    }

    /**
     * 异常拦截工具类
     */
    fun initErrorHandler(context: Context) {
        // ErrorHandlerManager.getInstance() is called on every use, so initErrorHandler and
        // configErrorHandler act on whatever object that method returns.
        ErrorHandlerManager.getInstance().init(context)
    }

    /**
     * 异常拦截配置
     */
    @Throws(JSONException::class)
    fun configErrorHandler(context: Context, handlerConfig: String) {
        ErrorHandlerManager.getInstance().configure(context, handlerConfig)
    }

    /**
     * 初始化SDK推送
     */
    fun initPushApp(application: Application){
        // This is the Application-level half of push setup. initPush below takes an Activity and
        // calls the push manager's init instead of initApplication.
        PushManager.getInstance().initApplication(application)
    }
    fun initPush(activity: Activity){
        PushManager.getInstance().init(activity)
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so only those values become "0".
     * Whitespace such as " " is kept. Example: power=null and partyId="12" become power="0" and
     * partyId="12". The same instance is returned, so the caller's object is changed.
     */
    private fun fillDefaultRoleData(roleData: KKKGameRoleData): KKKGameRoleData {
        if (TextUtils.isEmpty(roleData.power)) {
            roleData.power = "0"
        }

        if (TextUtils.isEmpty(roleData.professionId)) {
            roleData.professionId = "0"
        }

        if (TextUtils.isEmpty(roleData.partyRoleId)) {
            roleData.partyRoleId = "0"
        }

        if (TextUtils.isEmpty(roleData.partyId)) {
            roleData.partyId = "0"
        }

        return roleData
    }


}
