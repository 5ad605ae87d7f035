package cn.draritro.component.tools.file

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import androidx.core.content.FileProvider
import cn.draritro.component.tools.category.bytesToHex
import java.io.File
import java.security.MessageDigest

/**
 * 应用信息与安装工具
 */
object AppFileUtils {

    @JvmStatic
    fun copyRightFlag(context: Context): Boolean =
        K3PropertiesUtils.getValue4Properties(context, "fuse_cfg.properties", "3KWAN_COPYRIGHT_FLAG").toBoolean()

    /**
     * 签名证书的 MD5
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun signature(context: Context): String? = try {
        val sign = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures!![0]
        MessageDigest.getInstance("MD5").digest(sign.toByteArray()).bytesToHex()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun appName(context: Context?): String? =
        context?.applicationInfo?.loadLabel(context.packageManager)?.toString()

    @JvmStatic
    fun gameVersion(context: Context?): String? = packageInfo(context, context?.packageName)?.versionName

    @JvmStatic
    fun permissions(context: Context?): Array<String?>? =
        packageInfo(context, context?.packageName, PackageManager.GET_PERMISSIONS)?.requestedPermissions

    @JvmStatic
    fun packageName(context: Context?): String = context?.packageName ?: ""

    @JvmStatic
    fun versionCode(context: Context?): Int = versionCodeOf(context, context?.packageName)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun versionCodeOf(context: Context?, packageName: String?): Int = packageInfo(context, packageName)?.versionCode ?: 0

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String): Boolean = packageInfo(context, packageName) != null

    @JvmStatic
    fun installApk(context: Context?, apkPath: String?) {
        if (!apkPath.isNullOrEmpty()) installPackage(context, File(apkPath))
    }

    @JvmStatic
    fun installPackage(context: Context?, file: File?) {
        if (context == null || file == null || !file.exists()) return
        val hasProvider = K3FileProvider.hasK3Provider(context)
        if (Build.VERSION.SDK_INT >= 24 && context.applicationInfo.targetSdkVersion >= 24 && !hasProvider) return
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= 24 && hasProvider) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".k3fileprovider", file)
        } else Uri.fromFile(file)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    @JvmStatic
    fun processName(context: Context?): String {
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
    }

    @JvmStatic
    fun isChineseLocale(context: Context): Boolean =
        context.resources.configuration.locales[0].language == "zh"

    private fun packageInfo(context: Context?, packageName: String?, flags: Int = 0) = try {
        context!!.packageManager.getPackageInfo(packageName!!, flags)
    } catch (e: Exception) {
        null
    }
}
