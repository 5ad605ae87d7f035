package cn.draritro.component.tools.file

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import java.nio.charset.Charset
import java.util.zip.ZipFile

/**
 * 文件读写工具
 */
object K3FileUtils {

    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isExistInAssets(context: Context?, fileName: String): Boolean = try {
        context?.assets?.list("")?.contains(fileName) == true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun isExistInMetaInf(context: Context?, fileName: String): Boolean = try {
        ZipFile(context?.applicationInfo?.sourceDir).use { it.getEntry("META-INF/$fileName") != null }
    } catch (e: Exception) {
        false
    }

    /**
     * 写入应用缓存目录下以 key 命名的文件
     */
    @JvmStatic
    fun writeAppCache(context: Context?, key: String?, value: String?): Boolean =
        context != null && !key.isNullOrEmpty() && writeFile(value, File(context.cacheDir, key).path)

    @JvmStatic
    fun readAppCache(context: Context?, key: String?): String? =
        if (context == null || key.isNullOrEmpty()) null else readFile(File(context.cacheDir, key).path)

    @JvmStatic
    @JvmOverloads
    fun writeFile(content: String?, path: String?, append: Boolean = false, charsetName: String? = null): Boolean {
        if (content == null || path.isNullOrEmpty()) return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            val charset = Charset.forName(charsetName ?: "UTF-8")
            if (append) file.appendText(content, charset) else file.writeText(content, charset)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun readFile(path: String?): String? = try {
        if (path.isNullOrEmpty()) null else File(path).readText()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun saveFile(path: String?, data: ByteArray?): Boolean {
        if (path.isNullOrEmpty() || data == null) return false
        return try {
            File(path).apply { parentFile?.mkdirs() }.writeBytes(data)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun deleteDirectory(path: String?): Boolean = !path.isNullOrEmpty() && File(path).deleteRecursively()
}
