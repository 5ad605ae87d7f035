package cn.draritro.component.tools.encryption

import java.security.MessageDigest

object Md5Helper {

    /**
     * @return 小写 16 进制 MD5，text 为空时为 null
     */
    @JvmStatic
    fun md5(text: String?): String? {
        if (text.isNullOrEmpty()) return null
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
