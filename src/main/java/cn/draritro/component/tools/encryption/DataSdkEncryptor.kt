/*
 * Packs a JSON payload for sending. The text is URL-encoded and encrypted with AES-CBC under a
 * fresh 16-character random key, and that key is encrypted with RSA. The result is a two-element
 * array holding the RSA output and the compressed AES ciphertext, or null on empty input or any
 * exception.
 */
package cn.draritro.component.tools.encryption

import android.text.TextUtils
import cn.draritro.component.tools.zip.K3ZipUtils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom

/**
 * DataSDK: URL-encode the payload, AES with a random key, wrap the key with RSA, compress the ciphertext.
 */
object DataSdkEncryptor {

    fun encryptDataSdk(payloadJson: String?, rsaPublicKeyPem: String?): Array<Any?>? {
        if (TextUtils.isEmpty(payloadJson) || TextUtils.isEmpty(rsaPublicKeyPem)) return null
        // The one-argument URLEncoder.encode uses the platform default charset.
        val urlEncoded = URLEncoder.encode(payloadJson)
        return try {
            val plainBytes = urlEncoded.toByteArray(StandardCharsets.UTF_8)
            val aesKey = randomKey(16)
            // For a 16-byte key no filler is needed, so the IV is just the key reversed: key bytes
            // k0..k15 give IV k15..k0.
            val ivPadded = padTo16(aesKey)
            val aesCipher = AesCipher.aesEncrypt(plainBytes, aesKey, ivPadded)
            val keyEncrypt = RsaCipher.encryptBytes(aesKey, rsaPublicKeyPem)
            arrayOf<Any?>(keyEncrypt, K3ZipUtils.compress(aesCipher))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Each byte is an ASCII letter or digit, so the key is also printable text.
     */
    private fun randomKey(length: Int): ByteArray {
        val rng = SecureRandom()
        val alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val result = ByteArray(length)
        for (i in 0 until length) {
            result[i] = alphabet[rng.nextInt(alphabet.length)].code.toByte()
        }
        return result
    }

    /** Reversed source bytes, filled up with 1s to 16 bytes. */
    private fun padTo16(src: ByteArray): ByteArray {
        val out = ByteArray(16)
        var read = src.size - 1
        var write = 0
        while (read >= 0 && write < 16) {
            out[write] = src[read]
            read--
            write++
        }
        // Filler runs only for sources shorter than 16 bytes: a 10-byte source gives its bytes
        // reversed, then six 1s. Sources longer than 16 bytes keep only their last 16 bytes,
        // reversed.
        while (write < 16) {
            out[write] = 1
            write++
        }
        return out
    }
}
