/*
 * Single facade that forwards to AesCipher, RsaCipher, StringCodec, Base64Codec, Md5Helper and
 * DataSdkEncryptor, so null or bad input behaves as in the delegate. @JvmStatic lets Java callers
 * use the members as static methods. urlDecode is the only member that does its own work.
 */
package cn.draritro.component.tools.encryption

import java.net.URLDecoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Unified entry points for symmetric / RSA / Base64 / MD5 / StringCodec helpers.
 */
object K3EncryptionHelper {

    /**
     * This overload takes the key as bytes, while the String overload below converts it from
     * UTF-8; in Kotlin a call with a literal null key is ambiguous between the two.
     */
    @JvmStatic
    fun decryptForNetwork(data: String?, aesKey: ByteArray?, iv: ByteArray? = null): String? =
        AesCipher.decryptBase64ToString(data, aesKey, iv)

    @JvmStatic
    fun encryptForNetwork(data: String?, aesKey: String?, iv: String? = null): String? =
        AesCipher.encryptForNetwork(data, aesKey, iv)

    @JvmStatic
    fun decryptForNetwork(data: String?, aesKey: String?, iv: String? = null): String? =
        AesCipher.decryptForNetwork(data, aesKey, iv)

    @JvmStatic
    fun encryptForFile(plain: String?, aesKey: String?): String? =
        AesCipher.encryptForFile(plain, aesKey)

    @JvmStatic
    fun decryptForFile(cipherHex: String?, aesKey: String?): String? =
        AesCipher.decryptForFile(cipherHex, aesKey)

    @JvmStatic
    fun k3Encode(text: String?): String? = StringCodec.encodeWithKey(text)

    @JvmStatic
    fun k3Decode(encoded: String?): String? = StringCodec.decodeWithKey(encoded)

    @JvmStatic
    val RSA_PUBLIC_KEY_MEDIA: String
        get() = ""

    /**
     * Read from RsaCipher.getPublicKey on each access; the value is not cached.
     */
    @JvmStatic
    val RSA_PUBLIC_KEY_HOST: String
        get() = RsaCipher.getPublicKey()

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptByPublicKey(publicKeyPem: String?, plain: String?): String? =
        RsaCipher.encryptText(publicKeyPem, plain)

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Returns raw bytes, whereas decryptByPublicKey returns text for the same kind of input.
     */
    fun decryptByPublicKey2(publicKeyPem: String?, cipherText: String?): ByteArray? =
        RsaCipher.decryptToBytes(publicKeyPem, cipherText)

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptByPublicKey(publicKeyPem: String?, cipherText: String?): String? =
        RsaCipher.decryptToString(publicKeyPem, cipherText)

    @JvmStatic
    fun encryptForSign(privateKeyPem: String?, payload: String?): String? =
        RsaCipher.sign(privateKeyPem, payload)

    @JvmStatic
    fun base64Encode(bytes: ByteArray?): String = Base64Codec.encode(bytes)

    @JvmStatic
    fun base64Decode(text: String?): ByteArray? = Base64Codec.decode(text)

    @JvmStatic
    fun encodeByMD5(text: String?): String? = Md5Helper.md5(text)

    /**
     * The array holds the RSA-encrypted key first and the compressed ciphertext second, or is null
     * on any failure.
     */
    @JvmStatic
    fun dataSdkEncryptZip(payload: String?, publicKeyPem: String?): Array<Any?>? =
        DataSdkEncryptor.encryptDataSdk(payload, publicKeyPem)

    @JvmStatic
    fun urlDecode(text: String?): String? =
        try {
            // Malformed escapes, and a null text that decode throws on, are printed and turned
            // into null.
            URLDecoder.decode(text, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
}
