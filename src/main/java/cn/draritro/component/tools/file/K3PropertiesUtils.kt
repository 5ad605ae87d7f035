package cn.draritro.component.tools.file

import android.content.Context
import java.io.InputStream
import java.util.Properties
import java.util.zip.ZipFile

/**
 * 读取 assets 或 apk 的 META-INF 中的 properties 配置
 */
object K3PropertiesUtils {
    const val FROM_ASSETS = 1000
    const val FROM_META_INF = 2000

    /**
     * 读取配置值，assets 中存在该文件时只读 assets，否则读 META-INF
     */
    @JvmStatic
    fun getValue4Properties(context: Context?, fileName: String, key: String): String? {
        return if (K3FileUtils.isExistInAssets(context, fileName)) accessProFromAssets(context, fileName, key)
        else accessProFromMetaInf(context, fileName, key)
    }

    @JvmStatic
    fun accessProFromAssets(context: Context?, fileName: String, key: String): String? =
        getProperties(context, fileName, FROM_ASSETS)?.getProperty(key)

    @JvmStatic
    fun accessProFromMetaInf(context: Context?, fileName: String, key: String): String? =
        getProperties(context, fileName, FROM_META_INF)?.getProperty(key)

    /**
     * @param from [FROM_ASSETS] 或 [FROM_META_INF]
     */
    @JvmStatic
    fun getProperties(context: Context?, fileName: String, from: Int): Properties? {
        if (context == null) return null
        return try {
            if (from == FROM_ASSETS) context.assets.open(fileName).use { load(it) }
            else ZipFile(context.applicationInfo.sourceDir).use { zip ->
                zip.getEntry("META-INF/$fileName")?.let { e -> zip.getInputStream(e).use { load(it) } }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun load(input: InputStream): Properties = Properties().apply { load(input.reader(Charsets.UTF_8)) }
}
