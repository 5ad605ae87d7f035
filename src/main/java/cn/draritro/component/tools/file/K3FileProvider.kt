/*
 * Declares a FileProvider subclass with no overrides, plus a check for whether the app's manifest
 * registers it.
 */
package cn.draritro.component.tools.file

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.FileProvider

class K3FileProvider : FileProvider() {
    companion object {
        @JvmStatic
        fun hasK3Provider(context: Context): Boolean {
            return try {
                // A package that declares no providers leaves providers null, so !! throws and the
                // catch returns false; renaming this class without updating the name string below
                // also yields false.
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers!!.run {
                    for (provider in this) {
                        if ("cn.draritro.component.tools.file.K3FileProvider" == provider.name) return true
                    }
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }
}
