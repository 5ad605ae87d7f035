/*
 * Gives callers one static entry point that forwards each call unchanged, either to AppFileUtils
 * for app and package details and APK installation, or to SharedPrefUtils for key-value storage.
 * It keeps no state of its own. The KKK_ properties are getters that return fixed strings named
 * after dialogs and user moves, and dialogCanShow returns whatever
 * SharedPrefUtils.shouldShowDialogToday reports for a key. Because of @JvmStatic, Java code calls
 * all these members as static methods on K3FileHelper.
 */
package cn.draritro.component.tools.file

import android.app.Activity
import android.content.Context

import java.io.File

object K3FileHelper {
    /**
     * 是否设置了权益信息
     */
    @JvmStatic
    fun getCopyRightFlag(context: Context): Boolean {
        // This method and getSignature require a non-null Context, unlike most other forwards
        // here, which accept null.
        return AppFileUtils.copyRightFlag(context)
    }

    @JvmStatic
    fun getSignature(context: Context): String? {
        return AppFileUtils.signature(context)
    }

    @JvmStatic
    fun getAppName(context: Context?): String? {
        return AppFileUtils.appName(context)
    }

    @JvmStatic
    fun getGameVersion(context: Context?): String? {
        return AppFileUtils.gameVersion(context)
    }


    @JvmStatic
    fun getPermissions(context: Context?): Array<String?>? {
        return AppFileUtils.permissions(context)
    }

    @JvmStatic
    fun getPackageName(context: Context?): String {
        return AppFileUtils.packageName(context)
    }

    @JvmStatic
    fun getVersionCode(context: Context?): Int {
        return AppFileUtils.versionCode(context)
    }

    /**
     * This overload asks about any named package through versionCodeOf, while the one-argument
     * overload uses versionCode for the given context.
     */
    @JvmStatic
    fun getVersionCode(context: Context?, packageName: String?): Int {
        return AppFileUtils.versionCodeOf(context, packageName)
    }

    @JvmStatic
    fun installApk(context: Context?, apkPath: String?) {
        // installApk takes a path string and installPackage takes a File, and they map to separate
        // AppFileUtils methods.
        AppFileUtils.installApk(context, apkPath)
    }

    @JvmStatic
    fun installPackage(context: Context?, file: File?) {
        AppFileUtils.installPackage(context, file)
    }

    @JvmStatic
    fun getProcessName(context: Context?): String {
        return AppFileUtils.processName(context)
    }

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        return AppFileUtils.isPackageInstalled(context, packageName)
    }

    //***********************************************    移动用户KEY    *********************************************
    @JvmStatic
    val KKK_USER_MOVE: String
        get() = "kkk_user_move"


    //***********************************************    实名认证dialog key start    *********************************************
    /**
     * 实名认证
     */
    @JvmStatic
    val KKK_REAL_NAME_DIALOG: String
        get() = "KKK_REAL_NAME_DIALOG"

    /**
     * 游戏充值 已经达到限额 且无实名信息 弹框 注：此时必弹实名框
     */
    @JvmStatic
    val KKK_PAY_LIMIT_DIALOG: String
        get() = "KKK_PAY_LIMIT_DIALOG"

    /**
     * 绑定手机号
     */
    @JvmStatic
    val KKK_BIND_PHONE_DIALOG: String
        get() = "KKK_BIND_PHONE_DIALOG"

    /**
     * 老用户防沉迷实名认证
     */
    @JvmStatic
    val KKK_FUSE_REAL_NAME_DIALOG: String
        get() = "KKK_FUSE_REAL_NAME_DIALOG"

    /**
     * 用于记录初始化之后弹一次框的类型
     */
    @JvmStatic
    val KKK_AFTER_INIT_DIALOG: String
        get() = "KKK_AFTER_INIT_DIALOG"

    /**
     * 用于记录每次登录之后弹一次框的类型，跟KKK_AFTER_INIT_DIALOG的区别有2点：1.记录并没有控制到天；2.记录是区分用户的
     */
    @JvmStatic
    val KKK_AFTER_LOGIN_DIALOG: String
        get() = "KKK_AFTER_LOGIN_DIALOG"

    /**
     * 用于记录是否需要更新
     */
    @JvmStatic
    val KKK_UPDATE_DIALOG: String
        get() = "KKK_UPDATE_DIALOG"

    /**
     * 用于记录防沉迷登录 判断是否弹窗过
     */
    @JvmStatic
    val KKK_FUSE_LOGIN_TIPS_DIALOG: String
        get() = "KKK_FUSE_LOGIN_TIPS_DIALOG"
    /**
     * 用于记录防沉迷登录 判断是否弹窗过
     */
    @JvmStatic
    val KKK_FUSE_LOGIN_PARENT_DIALOG: String
        get() = "KKK_FUSE_LOGIN_PARENT_DIALOG"
    //***********************************************    实名认证dialog key end   *********************************************


    /**
     * 以键值对方式保存  支持所有基本类型、实体类型
     */
    @JvmStatic
    fun setData(context: Context?, key: String?, data: Any?) {
        // setData and getData take no preference-file name, unlike the *ToSp methods, so
        // SharedPrefUtils alone decides which file holds these values.
        SharedPrefUtils.putValue(context, key, data)
    }

    /**
     * 从键值对中读取数据
     */
    @JvmStatic
    fun getData(context: Context?, key: String?, defValue: Any?): Any? {
        return SharedPrefUtils.getValue(context, key, defValue)
    }

    //设置key value
    @JvmStatic
    fun setStringToSp(context: Context?, spName: String?, key: String?, value: String?) {
        SharedPrefUtils.putString(context, spName, key, value)
    }

    @JvmStatic
    fun getStringFromSp(context: Context?, spName: String?, key: String?,defValue: String?=null):String?{
        return SharedPrefUtils.getString2(context,spName,key,defValue)
    }

    @JvmStatic
    fun setBoolToSp(context: Context?, spName: String?, key: String?, value: Boolean) {
        SharedPrefUtils.putBoolean(context, spName, key, value)
    }

    /**
     * No default value can be passed here, so what an absent key yields is up to
     * SharedPrefUtils.getBoolean2.
     */
    @JvmStatic
    fun getBoolFromSp(context: Context?, spName: String?, key: String?): Boolean{
        return SharedPrefUtils.getBoolean2(context,spName,key)
    }

    @JvmStatic
    fun setIntToSp(context: Context?, spName: String?, key: String?, value: Int) {
        SharedPrefUtils.putInt(context, spName, key, value)
    }

    @JvmStatic
    fun getIntFromSp(context: Context?, spName: String?, key: String?,defValue:Int=0): Int {
        return SharedPrefUtils.getInt2(context,spName,key,defValue)
    }

    @JvmStatic
    fun setLongToSp(context: Context?, spName: String?, key: String?, value: Long) {
        SharedPrefUtils.putLong(context, spName, key, value)
    }

    @JvmStatic
    fun getLongFromSp(context: Context?, spName: String?, key: String?, defValue:Long=0):Long{
        return SharedPrefUtils.getLong2(context,spName,key,defValue)
    }

    /**
     * The two remove overloads differ: this one names a preference file and calls removeKey, while
     * the two-argument one calls removeValue.
     */
    @JvmStatic
    fun remove(context: Context?, spName: String?, key: String?) {
        SharedPrefUtils.removeKey(context, spName, key)
    }

    /**
     * 以对象方式保存  支持实现了Serializable接口的对象
     */
    @JvmStatic
    fun setBean(context: Context?, key: String?, obj: Any?) {
        // Objects go through putSerializable rather than putValue, and getBean is the matching
        // reader through getSerializable.
        SharedPrefUtils.putSerializable(context, key, obj)
    }

    /**
     * 从保存的对象中读取
     */
    @JvmStatic
    fun getBean(context: Context?, key: String?): Any? {
        return SharedPrefUtils.getSerializable(context, key)
    }

    /**
     * 删除指定的key
     */
    @JvmStatic
    fun remove(context: Context?, key: String?) {
        SharedPrefUtils.removeValue(context, key)
    }

    /**
     * 清空存储的所有数据
     */
    @JvmStatic
    fun clear(context: Context?) {
        // clearAll is forwarded with no file name, so its reach is decided entirely by
        // SharedPrefUtils.
        SharedPrefUtils.clearAll(context)
    }

    /**
     * 判断是否包含指定的key
     */
    @JvmStatic
    fun contains(context: Context?, key: String?): Boolean {
        return SharedPrefUtils.containsKey(context, key)
    }

    /**
     * 判断当前dialog是否可以展示
     */
    @JvmStatic
    fun dialogCanShow(activity: Activity?, key: String?) = SharedPrefUtils.shouldShowDialogToday(activity, key)
}
