/*
 * Asks for runtime permissions behind explanatory dialogs and reports the outcome through a
 * callback with a granted array and a rejected array. applyPermissionWithTips first drops
 * permissions found in K3PermissionUtils.getCommonsdkDangerousPermissions(), then shows a tips
 * dialog on the main thread. On agreement it either requests through applyPermission, or shows
 * goSettingDialog if a time was already stored for the first permission. The dialogs are held in
 * shared fields, so each new dialog replaces the previous reference. existInManifest separately
 * checks that permissions are declared in the package manifest.
 */
package cn.draritro.gamesdk.base.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import cn.draritro.component.tools.file.K3FileHelper
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.permission.K3PermissionUtils
import cn.draritro.component.tools.permission.K3PermissionsGrantActivity
import cn.draritro.component.tools.thread.K3MainThreadExecutor
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog
import cn.draritro.component.tools.view.toast.K3ToastUtils
import cn.draritro.gamesdk.api.PermissionCallBack
import cn.draritro.gamesdk.base.inter.IRequestPermissionCallBack

object PermissionUtil {

    val INIT_PERMISSIONS = arrayOf(
        "android.permission.READ_PHONE_STATE"
    )
    /**
     * Held so the button lambdas can cancel the dialog they belong to; a second call overwrites
     * it.
     */
    private var tipsDialog: Dialog? = null
    private var settingDialog: Dialog? = null

    const val TIPS_INIT_PERMISSION = "我们将请求以下权限，为您提供服务  <br><br>设备IMEI权限：将用于标识您使用的设备，用于防止异常登录和账号找回，以保障您的账号安全"

    fun applyPermissionWithTips(
        activity: Activity,
        permissions: Array<String>?,
        callback: PermissionCallBack,
        permissionTips: String = ""
    ) {
        // A null or empty result means nothing is left to request, reported as (null, null).
        val permissionsTmp = filterOutCommonPermissions(permissions)
        if (permissionsTmp == null || permissionsTmp.isEmpty()) {
            K3Logger.d("过滤融合公共权限后，没有需要申请的权限")
            callback.checkPermissionResult(null, null)
            return
        }
        K3MainThreadExecutor.execute {
            // When everything is already granted, the whole filtered array is returned as granted
            // and no dialog appears.
            if (K3PermissionsGrantActivity.checkAllPermissionsGranted(activity, permissionsTmp)) {
                callback.checkPermissionResult(permissionsTmp, null)
            } else {
                // Only the first permission picks the default text: for [CAMERA, RECORD_AUDIO] the
                // camera text is shown, and an unlisted first permission gives an empty message.
                val tips = if (TextUtils.isEmpty(permissionTips)) {
                    when(permissionsTmp[0]) {
                        "android.permission.ACCESS_FINE_LOCATION" -> "请求权限：地理位置信息。用于在朋友圈功能中显示您的位置，便于您匹配附近玩家互动交流。"
                        "android.permission.ACCESS_COARSE_LOCATION" -> "请求权限：地理位置信息。用于在朋友圈功能中显示您的位置，便于您匹配附近玩家互动交流。"
                        "android.permission.CAMERA" -> "请求权限：摄像头、相册。将为您提供拍摄功能，在游戏内进行图片上传。"
                        "android.permission.RECORD_AUDIO" -> "请求权限：麦克风。将为您提供游戏内语音聊天和频道语音功能。"
                        else -> ""
                    }
                } else {
                    permissionTips
                }
                tipsDialog = K3TipsConfirmDialog.create(activity, "请求权限提示",
                    tips,
                    "同意", {
                        tipsDialog?.cancel()
                        // 以首个权限为键记录申请时间，首次直接申请，之后引导去设置页
                        if (K3FileHelper.getData(activity, permissionsTmp[0], 0L) as Long == 0L) {
                            // The time is stored before the request, so any later agreement for
                            // the same first permission goes to the settings dialog, whatever this
                            // request returns.
                            K3FileHelper.setData(activity, permissionsTmp[0], System.currentTimeMillis())
                            K3Logger.d(K3LogMode.INIT, "KKKGameSdk checkPermission begin...")
                            applyPermission(activity, permissionsTmp!!) { permission, reject -> callback.checkPermissionResult(permission, reject) }
                        } else {
                            // Button 1 means every permission was already granted when confirm was
                            // pressed, and button 0 means cancel.
                            goSettingDialog(activity, { dialog, button ->
                                dialog?.cancel()
                                if (button == 1) {
                                    callback.checkPermissionResult(permissionsTmp, null)
                                } else {
                                    callback.checkPermissionResult(null, permissionsTmp)
                                }
                            }, permissionsTmp!!)
                        }
                    }, "不同意", {
                        tipsDialog?.cancel()
                        // Declining reports every filtered permission as rejected.
                        callback.checkPermissionResult(null, permissionsTmp)
                    })

                // The dialog is still created and stored for a finishing activity, but it is not
                // shown.
                if (!activity.isFinishing) {
                    tipsDialog?.show()
                }
            }
        }
    }

    /**
     * 申请权限列表过滤公共权限
     *
     * @param permissions 申请的权限
     * @return 过滤公共权限后的权限
     */
    private fun filterOutCommonPermissions(permissions: Array<String>?): Array<String>? {
        if (permissions == null) return null
        val commonPermissions = K3PermissionUtils.getCommonsdkDangerousPermissions()
        // The list is created lazily, so if every permission is filtered out the method returns
        // null rather than an empty array.
        var result: MutableList<String>? = null
        for (permission in permissions) {
            if (commonPermissions.contains(permission)) {
                continue
            }
            if (result == null) result = ArrayList()
            result.add(permission)
        }
        return result?.toTypedArray()
    }

    /**
     * 未全部授权时申请权限，结果通过 callBack 回调
     */
    fun applyPermission(activity: Activity, permissions: Array<String>, callBack: IRequestPermissionCallBack) {
        // This only shows a debug toast; the request still goes ahead.
        if (activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            K3ToastUtils.showDebug(activity, "targetSdkVersion < 23 不用进行权限动态申请")
        }
        Log.d("K3Log", "PermissionUtil applyPermission")
        if (!K3PermissionsGrantActivity.checkAllPermissionsGranted(activity, permissions)) {
            try {
                // The result from the grant activity is passed straight to callBack.
                K3PermissionsGrantActivity.grantPermissions(activity, permissions) { grant, reject ->
                    callBack.checkPermission(grant, reject)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If starting the request throws, all permissions are reported as rejected.
                callBack.checkPermission(null, permissions)
            }
        } else {
            callBack.checkPermission(permissions, null)
        }
    }

    fun goSettingDialog(activity: Activity, listener: DialogInterface.OnClickListener, permissions: Array<String>) {
        settingDialog = K3TipsConfirmDialog.create(activity, "设置权限",
            "权限被拒绝,可能影响功能使用,请前往手机设置后，在权限内开启",
            "确定",
            {
                // Confirm reports 1 only once everything is granted; otherwise it opens the app's
                // details settings screen and does not call the listener.
                if (K3PermissionsGrantActivity.checkAllPermissionsGranted(activity, permissions)) {
                    listener.onClick(settingDialog, 1)
                } else {
                    val intent = Intent()
                    // NEW_TASK lets the settings screen start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // The "package" scheme with this app's name makes the settings screen open on
                    // this app.
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            "取消",
            { listener.onClick(settingDialog, 0) }
        )
        if (!activity.isFinishing) {
            settingDialog?.show()
        }
    }

    /**
     * 判断在manifest 文件中是否存在申请的权限
     */
    fun existInManifest(context: Context, permissions: Array<String>): Boolean {
        // An empty query counts as not declared.
        if (permissions.size <= 0) {
            return false
        }
        try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            // A manifest that declares no permissions fails every check.
            if (packageInfo.requestedPermissions == null || packageInfo.requestedPermissions!!.size <= 0) {
                K3Logger.e("申请的权限在清单文件不存在")
                return false
            }
            var result = true
            // The loop does not stop at the first miss, so every missing permission is logged; for
            // [A, B] with only A declared, B is logged and false is returned.
            for (permission in permissions) {
                if (!packageInfo.requestedPermissions!!.contains(permission)) {
                    K3Logger.e("申请的权限在清单文件不存在：$permission")
                    result = false
                }
            }
            return result
        } catch (e: Exception) {
            // Any lookup failure is printed and falls through to false.
            e.printStackTrace()
        }
        return false
    }
}
