/*
 * String helpers for random strings, hex decoding, zero padding, handler ids, phone masking,
 * character sorting, file-name extraction and adding a URL scheme. The random-string helpers come
 * in pairs: a top-level function forwards to a String.Companion extension that does the work.
 * getRandomUserNameOrPassword builds its last character by calling getCharAndNumber. The random
 * helpers that use SecureRandom return null if anything throws.
 */
package cn.draritro.component.tools.category

import android.text.TextUtils
import java.security.SecureRandom
import java.util.Arrays
import java.util.Random

/**
 *    Desc : 字符串扩展
 */

const val chars="abcdefghijklmnopqrstuvwxyz"

/**
 * @return 生成参数长度的随机字符串
 */
fun getRandomString(length: Int): String {
    return String.getRandomString(length)
}

/**
 * @return 生成参数长度的随机字符串
 */
fun String.Companion.getRandomString(length: Int): String {
    val random = Random()
    val stringBuffer = StringBuffer()
    for (i in 0 until length) {
        // 62 is the length of the alphabet below: 26 lowercase, 26 uppercase and 10 digits. This
        // generator uses java.util.Random rather than SecureRandom.
        val number = random.nextInt(62)
        stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[number])
    }
    return stringBuffer.toString()
}

/**
 * @return 将 16 进制的字符串转换为字节数组
 */
fun String?.hex2byte(): ByteArray? {
    return when {
        TextUtils.isEmpty(this) -> null
        // An odd-length string cannot be split into byte pairs, so it throws instead of returning
        // null.
        this!!.length % 2 != 0 -> throw IllegalStateException("Must have an even length")
        else -> Array(this.length / 2) {
            // Each pair is parsed base 16 and then narrowed, so "FF" gives 255 and then byte -1.
            substring(2 * it, 2 * it + 2)
                    .toInt(16)
                    .toByte()
        }.toByteArray()
    }
}


/**
 * 将字符串以0补充到指定的长度
 */
fun String.appendLength(length: Int): String {
    var string = this
    var currentLength = string.length
    while (currentLength < length) {
        val sb = StringBuffer(string)
        // append(0) adds the character "0". A string already at or past length is returned
        // unchanged, so "7" with length 3 becomes "700".
        sb.append(0)
        string = sb.toString()
        currentLength = string.length
    }
    return string
}

/**
 * 生成消息 Handler ID
 */
fun String.Companion.generateHandlerId(): String {
    val random = Random(System.currentTimeMillis())
    val currentTime = System.currentTimeMillis()
    val randomInt = random.nextLong()
    // With %x a negative random Long is printed as its 16-digit two's-complement hex, so the part
    // after the dash has no minus sign.
    return String.format("%x-%x", currentTime, randomInt)
}

/**
 * 获取小写英文加数字的随机字符串
 * return 随机字符串
 */
fun getRandomUserNameOrPassword(): String? {
    return String.getRandomUserNameOrPassword()
}

/**
 *
 *
 * 获取小写英文加数字的随机字符串
 * return 随机字符串
 */
fun String.Companion.getRandomUserNameOrPassword(): String? {
    return try {
        val random = SecureRandom()
        StringBuilder().run {
            // The result is always 12 characters: one lowercase letter, ten digits, then one
            // letter-or-digit from getCharAndNumber(1).
            append("abcdefghijklmnopqrstuvwxyz"[random.nextInt(26)])
            for (i in 0..9) {
                append(random.nextInt(10))
            }
            append(getCharAndNumber(1))
            this.toString()
        }
    } catch (e : Exception){
        e.printStackTrace()
        null
    }
}

/**
 *
 *
 * 获取字母与数字的随机字符串
 * return 随机字符串
 * param length 字符串长度
 */
fun String.Companion.getCharAndNumber(length: Int): String? {
    return try {
        val builder = StringBuilder()
        val random = SecureRandom()
        for (i in 0 until length) {
            // 输出字母还是数字
            val charOrNum = if (random.nextInt(2) % 2 == 0) "char" else "num"
            if ("char".equals(charOrNum, ignoreCase = true)) {
                // 小写字母
                val temp = 97
                // 97 is the code of 'a', so adding 0..25 yields 'a'..'z'.
                val charValue = (random.nextInt(26) + temp).toChar()
                builder.append(charValue)
            } else if ("num".equals(charOrNum, ignoreCase = true)) {
                // 数字
                val numValue = random.nextInt(10).toString()
                builder.append(numValue)
            }
        }
        builder.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 获取敏感手机号码
 */
fun String?.sensitivePhoneNumber(): String {
    // Every run of 11 digits keeps its first 3 and last 4, so "12345678901" becomes "123****8901".
    // Null gives "".
    return if (TextUtils.isEmpty(this)) "" else Regex("(\\d{3})\\d{4}(\\d{4})").replace(this!!, "$1****$2")
}

/**
 * 字符串根据字符 ASSIC 码进行从小到大排序
 */
fun String?.sortByASCII(): String {
    if (TextUtils.isEmpty(this)) return ""
    val charArr = this!!.toCharArray()
    val arr = charArr.map { it.toString() }.toTypedArray()
    // The comparison ignores case, so "bA" becomes "Ab" rather than pure code-point order.
    Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
    val result = StringBuffer()
    for (s in arr) {
        result.append(s)
    }
    return result.toString()
}

fun String?.getUrlFileName(): String? {
    if (this == null) return null
    // A forward slash takes priority over a backslash. A trailing separator yields "", and no
    // separator yields null.
    return if (this.lastIndexOf("/") != -1)
        this.substring(this.lastIndexOf("/") + 1, this.length)
    else if (this.lastIndexOf("\\") != -1)
        this.substring(this.lastIndexOf("\\") + 1, this.length)
    else
        null
}

/**
 * 拼接上协议 https
 */
fun String?.appendHttpsProtocol(): String? {
    if (this == null) return null
    // The check looks for the scheme anywhere in the string, not only at the start.
    if (!this.contains("https://") && !this.contains("http://")) {
        return "https://$this"
    }
    return this
}
