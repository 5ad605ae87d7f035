package cn.draritro.component.tools.encryption

import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.util.regex.Pattern

object StringCodec {

    /**
     * 使用key对字符串进行加密
     */
    @JvmStatic
    fun encodeWithKey(s: String?):String?{
        if (TextUtils.isEmpty(s))return null
        try {
            val bytes = s!!.toByteArray(charset("utf-8"))
            val keys = "www.3kwan.cn".toByteArray()
            val keyLength = keys.size
            with(StringBuilder()){
                bytes.forEachIndexed { index, byte ->
                    val curKey = keys[index % keyLength].toInt() and 0xFF
                    val byteVal = byte.toInt() and 0xFF
                    // Both bytes are taken as unsigned, so each sum lies in 0..510; e.g. byte 65
                    // with a key byte of 100 gives 165, written as %165.
                    val i = byteVal + curKey
                    this.append("%").append(i)
                }
                return this.toString()
            }
        }catch (e:UnsupportedEncodingException){
            e.printStackTrace()
        }
        return s
    }

    /**
     * 使用key解密字符串
     */
    @JvmStatic
    fun decodeWithKey(s: String?):String? {
        if (TextUtils.isEmpty(s))return null
        // Any run of digits counts as one value, so the % signs are not required and any other
        // non-digit text is skipped.
        val compile = Pattern.compile("\\d+")
        val matcher = compile.matcher(s!!)
        val nums = mutableListOf<Int>()
        while (matcher.find()){
            try {
                val s1 = matcher.group().toInt()
                nums.add(s1)
            }catch (e:Exception){
                e.printStackTrace()
                // A digit run too large for Int makes the whole input come back unchanged.
                return s
            }
        }
        if (nums.size > 0){
            try {
                val bytes = ByteArray(nums.size)
                val keys = "www.3kwan.cn".toByteArray()
                val keyLength = keys.size
                nums.forEachIndexed { index, i ->
                    val bb = i - (keys[index % keyLength].toInt() and 0xFF)
                    // toByte keeps the low 8 bits, so 165 - 100 = 65 restores the original byte
                    // before String(bytes) decodes the array as UTF-8.
                    bytes[index] = bb.toByte()
                }
                return String(bytes)
            }catch (e:UnsupportedEncodingException){
                e.printStackTrace()
            }
        }
        return s
    }
}
