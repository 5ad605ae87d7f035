package cn.draritro.component.tools.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object K3PermissionUtils {

    /**
     * 融合 sdk 自身申请的危险权限
     */
    @JvmStatic
    fun getCommonsdkDangerousPermissions(): Array<String> = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * 前往应用的设置界面
     */
    @JvmStatic
    fun goSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
