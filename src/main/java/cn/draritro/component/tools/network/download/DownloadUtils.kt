/*
 * Resolves a URL to its final address after redirects, away from the calling thread. Each hop
 * opens a GET connection and reads the status and the Location header. On a 301 or 302 with a
 * location, it schedules the same work for the new address. Otherwise IResponse receives 0 and the
 * last URL, or -1 on any exception.
 */
package cn.draritro.component.tools.network.download

import android.text.TextUtils
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.thread.K3ThreadManager
import java.net.HttpURLConnection
import java.net.URL

object DownloadUtils {

    @JvmStatic
    fun getFinalRedirectUrl(url: String,response:IResponse) {
        // Each redirect hop is posted as a new task, so the chain runs through successive
        // background tasks rather than nested calls.
        K3ThreadManager.get().execute { getRedirectUrl(url, response) }
    }

    private fun getRedirectUrl(url: String,response:IResponse) {
        var conn: HttpURLConnection? = null
        try {
            val realUrl = URL(url)
            // 初始化连接
            val urlConnection = realUrl.openConnection() as HttpURLConnection
            conn = urlConnection
            urlConnection.connectTimeout = 30000
            urlConnection.requestMethod = "GET"
            urlConnection.setRequestProperty(
                "Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*"
            )
            urlConnection.setRequestProperty("Accept-Language", "zh-CN")
            urlConnection.setRequestProperty("Referer", url)
            urlConnection.setRequestProperty("Charset", "UTF-8")
            urlConnection.setRequestProperty(
                "User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)"
            )
            urlConnection.setRequestProperty("Connection", "Keep-Alive")
            // HttpURLConnection follows same-protocol redirects itself, so a 301 or 302 usually
            // surfaces here only when the protocol changes, such as http to https.
            urlConnection.instanceFollowRedirects = true
            urlConnection.connect()
            // 取得response的状态码
            val statusCode = urlConnection.responseCode
            // 取得重定向后的地址
            val location = urlConnection.getHeaderField("Location")
            K3Logger.e("getRedirectUrl -> 响应码：$statusCode $location")
            // For example, a 302 with a non-empty Location restarts the lookup on that location,
            // while a 200, or a 302 with no Location, reports the current URL.
            if ((statusCode == 301 || statusCode == 302) && !TextUtils.isEmpty(location)) {
                getFinalRedirectUrl(location!!, response)
            }else{
                response.onResponse(0,url)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            K3Logger.e("getRedirectUrl -> 异常：${e.message}")
            response.onResponse(-1,url)
        } finally {
            // 断开连接，释放资源
            if (conn != null) {
                try {
                    // Disconnecting in finally releases the connection whether the hop succeeded,
                    // redirected or threw.
                    conn.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    K3Logger.e("getRedirectUrl -> 断开连接异常：$e")
                }
            }
        }
    }

    interface IResponse{

        fun onResponse(statusCode: Int, url: String)

    }

}
