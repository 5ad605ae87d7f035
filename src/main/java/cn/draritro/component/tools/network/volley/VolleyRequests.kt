/*
 * Builds Volley requests, attaches this package's listener pairs and queues them on the
 * K3VolleyManager queue with the application context. Plain JSON posts and GET string requests
 * report through K3RequestCallback. The encrypted variants serialize the body, AES-encrypt it with
 * a random 16-character key and RSA-encrypt that key. They send both as p and ts, either in the
 * query string or as form fields. Each request method returns silently, without calling the
 * callback, when the context or url is missing.
 */
package cn.draritro.component.tools.network.volley

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import cn.draritro.component.tools.category.getRandomString
import cn.draritro.component.tools.category.getUrlFileName
import cn.draritro.component.tools.category.hasJsonKey
import cn.draritro.component.tools.encryption.AesCipher
import cn.draritro.component.tools.encryption.RsaCipher
import cn.draritro.component.tools.file.K3FileUtils
import cn.draritro.component.tools.file.K3SDCardUtils
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * 基于Volley实现的网络请求工具。
 */
object VolleyRequests {

    private var enabled: Boolean = false


    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * post请求，请求参数为 json 格式.
     *
     * @param context  上下文
     * @param url      请求的url
     * @param body     post传递的参数
     * @param callback 回调
     */
    @JvmStatic
    fun postJson(
        context: Context?, url: String?, body: JSONObject?,
        callback: K3RequestCallback?
    ) {
        // A missing context or an empty url returns before any request is built, so the callback
        // never hears about this call.
        if (context == null || TextUtils.isEmpty(url)) {
            return
        }

        K3Logger.d("请求url：$url")
        K3Logger.d("请求参数：$body")

        val listener = JsonResponseListener(callback)
        val errorListener = JsonErrorListener(callback)
        val request = JsonPostRequest(url, body, listener, errorListener)
        // A 6000 ms timeout, no retries and a backoff multiplier of 1 make a slow POST fail once
        // after six seconds instead of being resent.
        request.setRetryPolicy(DefaultRetryPolicy(6000, 0, 1f))
        K3VolleyManager.get().addToRequestQueue(context.applicationContext, request)
    }

    /**
     * 请求参数为 json 格式，加密后拼接到url上请求.
     *
     * @param context  上下文
     * @param url      请求的url
     * @param body     请求参数
     * @param callback 回调
     * @param mode   日志模式
     */
    @JvmStatic
    fun postEncrypted(
        context: Context?,
        url: String?,
        body: JSONObject?,
        callback: K3RequestCallback?,
        mode: K3LogMode
    ) {
        // Unlike postJson, a null body also aborts, because the body is encrypted below.
        if (context == null || TextUtils.isEmpty(url) || body == null) {
            return
        }
        try {
            K3Logger.d(mode, "请求参数：$body", url!!)

            // encryptPayload returns its values in a fixed order: dd[0] is the URL-encoded AES
            // ciphertext of the body and dd[1] is the URL-encoded RSA-encrypted AES key.
            val dd = encryptPayload(body)
            val d = dd[0]
            val ts = dd[1]


            var requestUrl: StringBuffer = StringBuffer()
            requestUrl.append("?p=$d")
            requestUrl.append('&')
            requestUrl.append("ts=$ts")
            requestUrl = StringBuffer(url + requestUrl.toString())
            // The request goes out as a GET with default headers through requestString. The inner
            // callback unwraps and decrypts the reply before the caller's callback sees anything.
            requestString(context, requestUrl.toString(), null, object : K3RequestCallback {

                override fun onResponse(info: K3ResultInfo) {

                    val result = K3ResultInfo()
                    // The reply must be JSON with code and msg, plus an optional data object
                    // holding encrypted ts and d fields. A missing code or msg throws and falls
                    // into the parse-error branch.
                    if (!TextUtils.isEmpty(info?.data)) {
                        try {
                            val data = info!!.data
                            val json = JSONObject(data)
                            result.code = json.getInt("code")
                            result.msg = json.getString("msg")
                            if (json.hasJsonKey("data")) {
                                val reData = json.getJSONObject("data")
                                // Only the decrypted plaintext is kept as data. Code and msg come
                                // from the outer, unencrypted envelope.
                                result.data = decryptPayload(reData)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If code was already read when the failure happens, that server code
                            // stays and only msg is replaced.
                            result.msg = "解析数据出错"
                        }

                    } else {
                        result.msg = "请求返回数据为空"
                    }
                    callback?.onResponse(result)
                }
            }, mode)

        } catch (e: Exception) {
            // Encryption failures are only printed, and the caller's callback is not called in
            // that case.
            e.printStackTrace()
        }

    }

    /**
     * 发送带自定义参数的请求。
     */
    @JvmStatic
    fun postEncryptedWithHeaders(
        context: Context?,
        url: String?,
        headers: HashMap<String, String>?,
        body: JSONObject?,
        callback: K3RequestCallback?,
        mode: K3LogMode,
        isDeCC: Boolean
    ) {
        if (context == null || TextUtils.isEmpty(url) || body == null) {
            return
        }
        try {
            // The two logs before encryption pass isDeCC on, while the log of the url with
            // parameters passes false in its place.
            K3Logger.d(mode, "请求url：$url", url!!, true, isDeCC)
            K3Logger.d(mode, "请求参数：$body", url, true, isDeCC)

            val dd = encryptPayload(body)
            val d = dd[0]
            val ts = dd[1]


            val requestUrl: StringBuffer = StringBuffer()
            requestUrl.append("?p=$d")
            requestUrl.append('&')
            requestUrl.append("ts=$ts")

            K3Logger.d(mode, "带参数的url：" + url + requestUrl, url, true, false)

            // Unlike postEncrypted, p and ts travel as POST form fields through
            // ParamStringRequest. The query string built above is used only for the log line.
            val encryptData = HashMap<String, String>()
            encryptData["p"] = d
            encryptData["ts"] = ts

            val listener =
                JsonResponseListener2(context, mode, url, isDeCC, callback)
            val errorListener = ErrorResponseListener(mode, url, url, callback, context)
            val request = ParamStringRequest(url, encryptData, headers, listener, errorListener)
            // The retry policy is the same as postJson's: 6000 ms, no retries.
            request.setRetryPolicy(DefaultRetryPolicy(6000, 0, 1f))
            K3VolleyManager.get().addToRequestQueue(context.applicationContext, request)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 请求字符串
     *
     * @param context  应用上下文
     * @param url      请求url
     * @param callback 回调
     * @param mode   日志模式
     */
    @JvmStatic
    fun requestString(
        context: Context?, url: String?,
        headers: Map<String, String>?,
        callback: K3RequestCallback?, mode: K3LogMode
    ) {

        if (context == null || TextUtils.isEmpty(url)) {
            return
        }

        K3Logger.d(mode, "请求url：$url", url!!)

        val listener = StringResponseListener(mode, url, callback)
        val errorListener = StringErrorListener(mode, url, callback)
        // A null headers map makes CustomHeaderStringRequest fall back to Volley's default
        // headers.
        val request = CustomHeaderStringRequest(url, headers, listener, errorListener)
        // Caching is off, so every call reaches the server. The 3000 ms timeout with no retries is
        // half the POST timeout.
        request.setShouldCache(false)
        request.setRetryPolicy(DefaultRetryPolicy(3000, 0, 1f))
        K3VolleyManager.get().addToRequestQueue(context.applicationContext, request)
    }

    /**
     * Returns [d, ts]. A new random 16-character key per call AES-encrypts the JSON text, and that
     * key is RSA-encrypted with the public key. Both outputs are URL-encoded as UTF-8 so they can
     * go straight into a query string. Cipher exceptions propagate to the caller's catch.
     */
    @Throws(
        UnsupportedEncodingException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encryptPayload(body: JSONObject): Array<String> {
        val key = String.getRandomString(16)
        val data = body.toString()
        val cc = AesCipher.encryptForNetwork(data, key)
        val d = URLEncoder.encode(cc, "UTF-8")
        val temp1 = RsaCipher.encryptText(key, RsaCipher.getPublicKey())
        val temp2 = URLEncoder.encode(temp1, "UTF-8")
        val ts = temp2
        return arrayOf<String>(d, ts)
    }


    /**
     * Reverses the reply envelope. ts is RSA-decrypted with the same public key to recover the AES
     * key, which then decrypts d. A null AES result becomes an empty string. A missing ts or d
     * throws JSONException, which postEncrypted's parse branch catches.
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        JSONException::class
    )
    internal fun decryptPayload(data: JSONObject): String {

        val key = RsaCipher.decryptToString(data.getString("ts"), RsaCipher.getPublicKey())
        val msg = data.getString("d")
        return AesCipher.decryptForNetwork(msg, key)?.let { it } ?: ""
    }

    /**
     * Builds a result whose only field set is msg, which holds a JSON object with status_code, msg
     * and data. With no network response, for example after a timeout, status_code is the string
     * "400" with a fixed network message. Otherwise it is the numeric HTTP status, such as 500,
     * with the error's own message.
     */
    internal fun toResultInfo(error: VolleyError): K3ResultInfo {
        val result = K3ResultInfo()
        val resultObj = JSONObject()
        try {

            if (error.networkResponse == null) {
                resultObj.put("status_code", "" + 400)
                resultObj.put("msg", "网络异常。")
                resultObj.put("data", "")
            } else {
                resultObj.put("status_code", error.networkResponse.statusCode)
                // error.message may be null, and JSONObject.put with a null value removes the key,
                // so msg can be missing from the object.
                resultObj.put("msg", error.message)
                resultObj.put("data", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // code is left untouched, so callers must read the outcome from the JSON text in msg.
        result.msg = resultObj.toString()
        return result
    }

    /**
     * Fetches an image, re-encodes it as PNG and saves it under the app's private image-cache
     * directory. On success, the saved path is reported as data.
     */
    @JvmStatic
    fun downloadImage(context: Context?, url: String?, callback: K3RequestCallback?) {
        if (TextUtils.isEmpty(url) || context == null) {
            return
        }
        val imagePath = K3SDCardUtils.getPrivatePath(context, "image-cache")
        val dir = File(imagePath)
        // The directory is created before the request is queued, so the save in the listener has a
        // parent folder.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A max width and height of 0 keep the decoded size. RGB_565 drops alpha, so transparent
        // pixels come out opaque in the saved PNG.
        val imageRequest = ImageRequest(
            url,
            Response.Listener { imageBitmap ->
                val result = K3ResultInfo()

                if (null == imageBitmap) {
                    result.msg = "请求返回数据为空"
                } else {
                    var baos = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    var datas = baos.toByteArray()
                    // The file name derived from the url is appended directly to imagePath, with
                    // no separator added between them.
                    var path = imagePath + url.getUrlFileName()
                    K3FileUtils.saveFile(path, datas)

                    result.code = 0
                    result.msg = "down success"
                    result.data = path
                }

                callback?.onResponse(result)
            },
            0,
            0,
            Bitmap.Config.RGB_565,
            Response.ErrorListener {
                // Download errors go through the same toResultInfo conversion as the other
                // requests.
                val result = toResultInfo(it)
                callback?.onResponse(result)
            })
        K3VolleyManager.get().addToRequestQueue(context.applicationContext, imageRequest)

    }


}
