/*
 * Decides whether a debug mode is switched on by trying three sources in turn and stopping at the
 * first that says yes. First it scans the installed APK for an entry whose name starts with
 * META-INF/rule_config. Next it reads FUSE_OWN_DEBUG from fuse_cfg.properties. Only if a
 * shared-preference flag reads true does it then look for own.txt on external storage containing
 * "own". A missing entry, key, flag or file makes that step answer false.
 */
package cn.draritro.component.tools.debug

import android.Manifest
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import cn.draritro.component.tools.file.K3FileUtils
import cn.draritro.component.tools.file.K3PropertiesUtils
import cn.draritro.component.tools.file.K3SDCardUtils
import cn.draritro.component.tools.file.SharedPrefUtils

import java.io.File
import java.util.zip.ZipFile

internal object OwnDebugChecker {

    @JvmStatic
    fun isOwnDebug(context: Context?): Boolean {
        if (hasRuleConfigInApk(context)) return true
        if (isOwnDebugInProperties(context)) return true
        // The external-storage file is consulted only after this preference flag reads true, so
        // without it the result is false even when own.txt exists.
        return if (SharedPrefUtils.getBoolean2(context, "dialog_yinsi_is_agree", "is_agree")) {
            isOwnFlagInSdCard(context)
        } else {
            false
        }
    }

    private fun isOwnFlagInSdCard(context: Context?): Boolean {
        // Unmounted storage or a missing read permission ends the check with false before any path
        // is touched.
        if (!K3SDCardUtils.isMounted()) return false
        if (!K3FileUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) return false
        val sdcardPath = Environment.getExternalStorageDirectory().toString() + "/own.txt"
        if (!File(sdcardPath).exists()) return false
        val content = K3FileUtils.readFile(sdcardPath)
        if (!TextUtils.isEmpty(content)) {
            // Trimming drops every character at or below space, so "own\n" matches but "OWN" does
            // not; the !! leans on the emptiness check just above.
            return content!!.trim { it <= ' ' } == "own"
        }
        return false
    }

    private fun isOwnDebugInProperties(context: Context?): Boolean {
        val value = K3PropertiesUtils.getValue4Properties(context, "fuse_cfg.properties", "FUSE_OWN_DEBUG")
        if (!TextUtils.isEmpty(value)) {
            // parseBoolean accepts "true" in any case; other text such as "yes" or "1" yields
            // false.
            return java.lang.Boolean.parseBoolean(value)
        }
        return false
    }

    /**
     * 检测 apk 中是否包含以 《META-INF/rule_config》 开头的文件
     * 1. 从apk包里面获取ZipFile列表
     * 2. 遍历一遍文件列表，找到以《META-INF/rule_config》开头的文件
     */
    private fun hasRuleConfigInApk(context: Context?): Boolean {
        var zipFile: ZipFile? = null
        try {
            // A null context leaves dir null, so the ZipFile constructor throws and the catch
            // below reports false.
            val dir = context?.applicationInfo?.sourceDir
            zipFile = ZipFile(dir)
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entryName = entries.nextElement().name
                // This is a prefix match, so names like rule_config_x also count, and the first
                // hit ends the scan.
                if (entryName.startsWith("META-INF/rule_config")) {
                    Log.v("K3Log", "存在文件：META-INF/rule_config")
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("K3Log", "不存在文件，" + e.message)
            return false
        } finally {
            try {
                zipFile?.close()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }
}
