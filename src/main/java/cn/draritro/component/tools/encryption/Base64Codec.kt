package cn.draritro.component.tools.encryption

import android.util.Base64

object Base64Codec {

    @JvmStatic
    fun encode(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String?): ByteArray? = if (text.isNullOrEmpty()) null else Base64.decode(text, Base64.DEFAULT)
}
