/*
 * Extension functions that test a nullable byte array for emptiness, return a reversed copy, and
 * render the bytes as text. The two text renderers return null for null or empty input. Otherwise
 * they give either one continuous hex run or colon-separated hex pairs.
 */
package cn.draritro.component.tools.category

import java.util.Locale

/**
 *    Desc : 字节数组工具
 */

/**
 *
 * @return 字节数组是否为空
 */
fun ByteArray?.isEmpty(): Boolean {
    // Null and zero-length arrays both count as empty.
    return this == null || this.size == 0
}

/**
 * 反转字节数组
 * @return 反转后的字节数组
 */
fun ByteArray.invert(): ByteArray {
    // The copy is filled from the back, so the receiver is never modified.
    val result = ByteArray(size)
    var i = this.size - 1
    var j = 0
    while (i >= 0 && j < size) {
        result[j] = this[i]
        i--
        j++
    }
    return result
}

/**
 * bytes转换成16进制的字符串
 */
fun ByteArray?.bytesToHex(): String? {
    return if (isEmpty()) {
        null
    } else {
        var ret = ""
        for (aByte in this!!) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff" and 10 becomes
            // "a" before padding makes it "0a".
            val hex = Integer.toHexString(aByte.toInt() and 0xFF)
            ret += if (hex.length == 1) {
                '0'.toString() + hex
            } else {
                hex
            }
        }
        ret.uppercase(Locale.getDefault())
    }
}

/**
 * bytes转换成字符串
 */
fun ByteArray?.bytesToString(): String? {
    return if (isEmpty()) {
        null
    } else {
        val string = StringBuilder()
        for (aByte in this!!) {
            val stringBuilder: StringBuilder = string;
            // Each byte is written as two uppercase hex digits plus a colon, so [1, -1] becomes
            // "01:FF:" before the last colon is removed.
            stringBuilder.append(String.format("%02X:", aByte))
        }
        if (string.isNotEmpty()) {
            string.deleteCharAt(string.length - 1)
        }
        string.toString()
    }
}
