package cn.draritro.component.tools.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 透明页面：申请权限，结果交给 [K3PermissionGrantedListener]
 */
class K3PermissionsGrantActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra("permissions")
        if (permissions.isNullOrEmpty()) finishWith(emptyArray(), emptyArray())
        else requestPermissions(permissions, 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        finishWith(granted.toTypedArray(), (permissions.toList() - granted.toSet()).toTypedArray())
    }

    private fun finishWith(accepted: Array<String>, rejected: Array<String>) {
        val l = listener
        listener = null
        finish()
        l?.onPermissionsResult(accepted, rejected)
    }

    companion object {
        private var listener: K3PermissionGrantedListener? = null

        @JvmStatic
        fun checkAllPermissionsGranted(context: Context?, permissions: Array<String>?): Boolean =
            context != null && permissions != null &&
                permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

        @JvmStatic
        fun grantPermissions(activity: Activity, permissions: Array<String>, listener: K3PermissionGrantedListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, K3PermissionsGrantActivity::class.java).putExtra("permissions", permissions))
        }

        @JvmStatic
        fun shouldShowRequestPermissionRationaleCompat(activity: Activity, permission: String): Boolean =
            activity.shouldShowRequestPermissionRationale(permission)
    }
}
