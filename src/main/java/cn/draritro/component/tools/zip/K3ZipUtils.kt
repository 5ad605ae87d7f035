package cn.draritro.component.tools.zip

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object K3ZipUtils {

    /**
     * gzip 压缩
     */
    @JvmStatic
    fun compress(data: ByteArray?): ByteArray? {
        if (data == null) return null
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(data) }
        return out.toByteArray()
    }
}
