/*
 * Provides RSA helpers: a built-in public key chosen by K3Host.ipModel, public-key encryption and
 * decryption of Base64 text, and SHA1withRSA signing with a PKCS#8 private key. The public encrypt
 * and decrypt methods return null for empty text or key. Otherwise they decode the key with
 * Base64Codec and pass the bytes to encryptWithPublicKey or decryptWithPublicKey, which build an
 * X.509 public key and run one RSA/ECB/PKCS1Padding doFinal. Nothing is cached between calls,
 * since every call creates its own KeyFactory and Cipher. Crypto exceptions from those paths reach
 * the caller, while sign catches any Exception and returns null.
 */
package cn.draritro.component.tools.encryption

import android.text.TextUtils
import android.util.Base64

import cn.draritro.component.tools.category.isEmpty
import cn.draritro.component.tools.setting.K3Host

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RsaCipher {

    /**
     * 获取一个公钥
     */
    fun getPublicKey(): String {
        // Two fixed Base64 X.509 public keys are kept: ipModel values 2 and 3 share the first, and
        // every other value, including any unexpected one, gets the second.
        return when (K3Host.ipModel) {
            2, 3 -> "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5UHMZ/37PjwuvRG5WwDO3scCNuEKv1D49ox9nNdUWLbJ4cOzQiR20dGdPPTLWq7bPV2Sgp8iLmPXsD062P8pXPdzdwBAm0jH8X8gsVVf2TBGOjYW+1GXwyKtBXsoXXKBJVCejAzJZw6uIqJfHJn6iPGlu3G/C55OwaffMRGhgvQIDAQAB"
            else -> "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbi0FQS2gKhDIiYeU8+E7ejNFxDyF4FFrSFbnJ5ns7bXCTS2VBzlrgSOKyBxy0hmce8lCMkbhr7e9/2aU2n3yp7CdVEGE88765VQqCjW3APsYi6Ev/pG3Jhn+JTyYwlCkEl9qC5O/oI+RCAUvj0wc7n0zwlgczOeQkG6ccqWAW1wIDAQAB"
        }
    }

    /**
     * 使用公钥加密
     */
    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    @JvmStatic
    fun encryptText(textToEncrypt: String?, key: String?): String? {
        // TextUtils.isEmpty is true for both null and zero length, so either kind of argument
        // yields null before any crypto runs, and the !! below cannot fail.
        return if (!TextUtils.isEmpty(textToEncrypt) && !TextUtils.isEmpty(key)) {
            val decode = Base64Codec.decode(key)
            val encryptBytes = encryptWithPublicKey(textToEncrypt!!.toByteArray(), decode)
            Base64Codec.encode(encryptBytes)
        } else null
    }

    /**
     * 使用公钥加密
     */
    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    @JvmStatic
    fun encryptBytes(data: ByteArray?, key: String?): String? {
        return if (!data.isEmpty() && !TextUtils.isEmpty(key)) {
            val decode = Base64Codec.decode(key)
            Base64Codec.encode(encryptWithPublicKey(data, decode))
        } else {
            null
        }
    }

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    private fun encryptWithPublicKey(
        data: ByteArray?,
        publicKey: ByteArray?
    ): ByteArray? {
        var cipher: Cipher? = null
        var keyFactory: KeyFactory? = null
        var cipherText: ByteArray? = null
        // 仅当数据与公钥都为空时才直接返回
        if (!data.isEmpty() || !publicKey.isEmpty()) {
            val pubKeySpec = X509EncodedKeySpec(publicKey)
            keyFactory = KeyFactory.getInstance("RSA")
            val pubKey = keyFactory.generatePublic(pubKeySpec)
            // PKCS#1 v1.5 padding uses 11 bytes of each block, so one doFinal encrypts at most the
            // modulus length minus 11 bytes; with a 1024-bit key that is 128 - 11 = 117 bytes, and
            // longer data is rejected.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            // Encryption padding is random, so the same input gives different ciphertext on each
            // call; the output length equals the modulus length, e.g. 128 bytes, or 172 characters
            // in standard padded Base64.
            cipherText = cipher.doFinal(data)
        }
        return cipherText
    }

    /**
     * 使用公钥解密
     */
    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    @JvmStatic
    fun decryptToBytes(textToDecrypt: String?, key: String?): ByteArray? {
        return if (!TextUtils.isEmpty(textToDecrypt) && !TextUtils.isEmpty(key)) {
            val decodeData = Base64Codec.decode(textToDecrypt)
            val decode = Base64Codec.decode(key)
            decryptWithPublicKey(decodeData, decode)
        } else null
    }

    /**
     * 使用公钥解密
     */
    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    @JvmStatic
    fun decryptToString(textToDecrypt: String?, key: String?): String? {
        return if (!TextUtils.isEmpty(textToDecrypt) && !TextUtils.isEmpty(key)) {
            val decodeData = Base64Codec.decode(textToDecrypt)
            val decode = Base64Codec.decode(key)
            val bytes = decryptWithPublicKey(decodeData, decode)
                ?: return null
            // Kotlin's String(ByteArray) decodes as UTF-8, the same charset toByteArray used in
            // encryptText.
            String(bytes)
        } else null
    }

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    @JvmStatic
    fun decryptWithPublicKey(
        data: ByteArray?,
        publicKey: ByteArray?
    ): ByteArray? {
        var cipher: Cipher? = null
        var keyFactory: KeyFactory? = null
        var decryptedText: ByteArray? = null
        // 仅当数据与公钥都为空时才直接返回
        if (data.isEmpty() && publicKey.isEmpty()) {
            return null
        }
        val pubKeySpec = X509EncodedKeySpec(publicKey)
        keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(pubKeySpec)
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, pubKey)
        decryptedText = cipher.doFinal(data)
        return decryptedText
    }

    /**
     * 使用私钥签名
     */
    @JvmStatic
    fun sign(content: String?, privateKeyHex: String?): String? {
        var base: String? = null
        try {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(privateKeyHex)) {
                // privateKeyHex is read by Android's Base64 decoder rather than Base64Codec, and
                // it must hold PKCS#8 DER bytes for generatePrivate to accept it.
                val keyBytes = Base64.decode(privateKeyHex, Base64.DEFAULT)
                val pkcs8spec = PKCS8EncodedKeySpec(keyBytes)
                val kf = KeyFactory.getInstance("RSA")
                val privateKey = kf.generatePrivate(pkcs8spec)
                val signature = Signature.getInstance("SHA1WithRSA")
                signature.initSign(privateKey)
                signature.update(content!!.toByteArray(charset("utf-8")))
                val signatureBytes = signature.sign()
                // Base64.DEFAULT inserts line breaks every 76 characters and appends a trailing
                // newline, so those characters are part of the returned signature text.
                base = Base64.encodeToString(signatureBytes, Base64.DEFAULT)
            }
        } catch (e: Exception) {
            // A malformed key or any other failure is only printed and leaves base null, so
            // callers get null both for empty input and for errors.
            e.printStackTrace()
        }
        return base
    }
}
