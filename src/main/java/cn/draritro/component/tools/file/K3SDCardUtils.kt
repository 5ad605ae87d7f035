package cn.draritro.component.tools.file

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 外部存储工具
 */
object K3SDCardUtils {

    @JvmStatic
    fun isMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * 应用私有外部存储下的路径，无外部存储时为 null
     */
    @JvmStatic
    fun getPrivatePath(context: Context?, name: String): String? =
        context?.getExternalFilesDir(null)?.let { File(it, name).path }

    /**
     * 私有外部存储的可用空间，无法获取时为 -1
     */
    @JvmStatic
    fun getFreeSpace(context: Context?, name: String): Long =
        getPrivatePath(context, name)?.let { File(it).parentFile?.usableSpace } ?: -1L

    @JvmStatic
    fun isApkFileExists(apkFile: File?): Boolean = apkFile != null && apkFile.isFile && apkFile.length() > 0
}
