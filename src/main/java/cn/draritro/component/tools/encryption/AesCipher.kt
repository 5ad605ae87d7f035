/*
 * Wraps javax.crypto AES behind two text encodings. The network helpers exchange Base64 text and,
 * when no IV is given, derive the IV by applying invert to the key bytes. The file helpers
 * exchange hex text and pass no IV. Every path ends in aesEncrypt or aesDecrypt. These accept only
 * 16- or 32-byte keys, use CBC with PKCS5 padding when an IV is given, and use the bare "AES"
 * transformation when it is null.
 */
package cn.draritro.component.tools.encryption

import android.text.TextUtils
import cn.draritro.component.tools.category.bytesToHex
import cn.draritro.component.tools.category.hex2byte
import cn.draritro.component.tools.category.invert
import cn.draritro.component.tools.category.isEmpty
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES helpers used by network payloads and cached files.
 */
object AesCipher {

    /**
     * Takes the key as raw bytes, unlike decryptForNetwork, and converts the plaintext to text as
     * UTF-8.
     */
    @JvmStatic
    fun decryptBase64ToString(data: String?, aesKey: ByteArray?, iv: ByteArray?): String? {
        if (TextUtils.isEmpty(data) || aesKey == null) return null
        val effectiveIv = iv ?: aesKey.invert()
        // A null from aesDecrypt becomes null here, while cipher and key-length exceptions
        // propagate to the caller.
        val plain = aesDecrypt(Base64Codec.decode(data), aesKey, effectiveIv) ?: return null
        return String(plain, Charsets.UTF_8)
    }

    /**
     * AES-CBC, the IV defaulting to the inverted key: returns Base64 of ciphertext.
     */
    @JvmStatic
    fun encryptForNetwork(data: String?, aesKey: String?, iv: String? = null): String? {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(aesKey)) return null
        val keyBytes = aesKey?.toByteArray(Charsets.UTF_8)
        val plainBytes = data?.toByteArray(Charsets.UTF_8)
        val ivBytes = (iv?.toByteArray(Charsets.UTF_8)) ?: keyBytes?.invert()
        val cipher = aesEncrypt(plainBytes, keyBytes, ivBytes)
        return Base64Codec.encode(cipher)
    }

    @JvmStatic
    fun decryptForNetwork(base64Cipher: String?, aesKey: String?, iv: String? = null): String? {
        if (TextUtils.isEmpty(base64Cipher) || TextUtils.isEmpty(aesKey)) return null
        val keyBytes = aesKey?.toByteArray(Charsets.UTF_8)
        val cipherBytes = Base64Codec.decode(base64Cipher)
        val ivBytes = (iv?.toByteArray(Charsets.UTF_8)) ?: keyBytes?.invert()
        val plain = aesDecrypt(cipherBytes, keyBytes, ivBytes) ?: return null
        return String(plain, Charsets.UTF_8)
    }

    @JvmStatic
    fun encryptForFile(data: String?, aesKey: String?): String? {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(aesKey)) return null
        val keyBytes = aesKey?.toByteArray(Charsets.UTF_8)
        val plainBytes = data?.toByteArray(Charsets.UTF_8)
        // A null IV selects the bare "AES" transformation; the ciphertext bytes are rendered as
        // hex so they can be stored as text.
        return aesEncrypt(plainBytes, keyBytes, null).bytesToHex()
    }

    @JvmStatic
    fun decryptForFile(hexCipher: String?, aesKey: String?): String? {
        if (TextUtils.isEmpty(hexCipher) || TextUtils.isEmpty(aesKey)) return null
        val keyBytes = aesKey?.toByteArray(Charsets.UTF_8)
        // hex2byte has to reverse bytesToHex from encryptForFile for the round trip to work.
        val cipherBytes = hexCipher?.hex2byte()
        val plain = aesDecrypt(cipherBytes, keyBytes, null) ?: return null
        return String(plain, Charsets.UTF_8)
    }

    @JvmStatic
    fun aesEncrypt(payload: ByteArray?, keyBytes: ByteArray?, ivBytes: ByteArray?): ByteArray? {
        // A null or empty payload or key returns null before the length check; any other key
        // length throws, e.g. a 24-byte key.
        if (payload.isEmpty() || keyBytes.isEmpty()) return null
        if (keyBytes!!.size != 16 && keyBytes.size != 32) {
            throw RuntimeException("aes key should be 16 bytes(128bits) or 32 bytes(256bits)")
        }
        // The two branches use different transformations, so data must be decrypted with the same
        // IV choice, and the same IV, that encrypted it.
        return if (ivBytes == null) {
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            cipher.doFinal(payload)
        } else {
            // For AES in CBC the IV must be 16 bytes; any other length makes init throw.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(keyBytes, "AES"),
                IvParameterSpec(ivBytes, 0, ivBytes.size)
            )
            cipher.doFinal(payload!!, 0, payload.size)
        }
    }

    @JvmStatic
    fun aesDecrypt(cipherBytes: ByteArray?, keyBytes: ByteArray?, ivBytes: ByteArray?): ByteArray? {
        // Mirrors aesEncrypt; a wrong key or corrupt padding makes doFinal throw rather than
        // return null.
        if (cipherBytes.isEmpty() || keyBytes.isEmpty()) return null
        if (keyBytes!!.size != 16 && keyBytes.size != 32) {
            throw RuntimeException("aes key should be 16 bytes(128bits) or 32 bytes(256bits)")
        }
        return if (ivBytes == null) {
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            cipher.doFinal(cipherBytes)
        } else {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(keyBytes, "AES"),
                IvParameterSpec(ivBytes, 0, ivBytes.size)
            )
            cipher.doFinal(cipherBytes!!, 0, cipherBytes.size)
        }
    }
}
