/*
 * Performs a blocking HTTP POST of a raw byte body on the calling thread and reports the status
 * code and body text to an IResponse callback. send() drops blank URLs and delegates to post().
 * post() opens the connection, applies the caller's headers before the fixed ones, writes the body
 * in fixed-length mode and reads the response only on 200. Streams are always closed and the
 * connection disconnected in finally. HTTPS connections get a hostname verifier that defers to the
 * platform default.
 */
package cn.draritro.apm.datasdk

import android.text.TextUtils
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

object HttpClient {
    /**
     * 发送post请求，返回结果
     */
    @JvmStatic
    fun send(url: String?, dataBytes: ByteArray?, headers: HashMap<String, String>?, response: IResponse?) {
        // A null or empty url returns without ever invoking the callback.
        if (TextUtils.isEmpty(url)) {
            return
        }
        post(url!!, dataBytes, headers, response)
    }

    fun post(url: String, dataBytes: ByteArray?, headerMap: HashMap<String, String>?, response: IResponse?) {
        var out: DataOutputStream? = null
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        // code stays -1 and result stays empty unless the server answers; an exception replaces
        // result with an error text, while code keeps whatever value it had reached.
        var code = -1
        var result = ""
        try {
            Logger.debug( "请求URL：$url")
            connection = URL(url).openConnection() as HttpURLConnection
            if (connection is HttpsURLConnection) {
                connection.hostnameVerifier = HostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
            }
            if (null != headerMap && headerMap.isNotEmpty()) {
                // Caller headers are added first, so the setRequestProperty calls below replace
                // any caller value for accept and connection, while Content-Type and
                // Accept-Charset are appended as extra values.
                for (map in headerMap) {
                    connection.addRequestProperty(map.key, map.value)
                }
            }
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*")
            connection.setRequestProperty("connection", "Keep-Alive")
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.addRequestProperty("Accept-Charset", "UTF-8")
            // 15000 ms each for connect and read, so a stalled server can block the calling thread
            // for about 15 s per phase.
            connection.readTimeout = 15 * 1000
            connection.connectTimeout = 15 * 1000
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            connection.doInput = true
            connection.requestMethod = "POST"
            // A null or empty body sends a POST without opening an output stream.
            if (null != dataBytes && dataBytes.isNotEmpty()) {
                connection.setRequestProperty("Content-Length", dataBytes.size.toString())
                // Fixed-length mode streams the body without buffering it and expects exactly
                // dataBytes.size bytes to be written.
                connection.setFixedLengthStreamingMode(dataBytes.size)
                connection.doOutput = true
                out = DataOutputStream(connection.outputStream)
                out.write(dataBytes)
                out.flush()
            }

            //获取返回值的数据
            code = connection.responseCode
            // For any non-200 status, code is kept but result stays empty, because the error body
            // is not read.
            if (code == HttpURLConnection.HTTP_OK) { //消息头 200
                reader = BufferedReader(InputStreamReader(connection.inputStream))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
                result = response.toString()
            }
        } catch (e: Exception) {
            result = "请求异常：" + e.message
            e.printStackTrace()
        } finally {
            //关闭数据
            try {
                if (out != null) {
                    out.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection?.disconnect()
        }
        Logger.debug("请求[" + url + "]返回结果：code=${code} msg=${result}")
        // Reached on every path, including exceptions, after all resources are released.
        response?.onCompleted(code, result)
    }

    @JvmStatic
    private fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
        // Delegates to the platform default verifier, so the custom HostnameVerifier behaves like
        // the standard check.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
