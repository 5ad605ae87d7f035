/*
 * Static entry points that forward each call unchanged to a matching VolleyRequests method,
 * exposed to Java callers through @JvmStatic. No state is kept here; the context, URL, parameters
 * and callback are all passed straight through.
 */
package cn.draritro.component.tools.network

import android.content.Context
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.network.volley.K3RequestCallback
import cn.draritro.component.tools.network.volley.VolleyRequests
import org.json.JSONObject

object K3NetworkHelper {

    /**
     * Same as the overload below, except isEncrypt is fixed to true.
     */
    @JvmStatic
    fun postRequest(context: Context?, url: String?, headers: HashMap<String,String>?, params: JSONObject?,
                    callback: K3RequestCallback?, logMode: K3LogMode){
        VolleyRequests.postEncryptedWithHeaders(context, url, headers, params, callback, logMode, true)
    }

    @JvmStatic
    fun postRequest(context: Context?, url: String?, headers: HashMap<String,String>?, params: JSONObject?,
                    callback: K3RequestCallback?, logMode: K3LogMode, isEncrypt: Boolean){
        VolleyRequests.postEncryptedWithHeaders(context, url, headers, params, callback, logMode, isEncrypt)
    }

    @JvmStatic
    fun postByApplicationJson(context: Context?, url: String?, params: JSONObject?,
                              callback: K3RequestCallback?){
        VolleyRequests.postJson(context, url, params, callback)
    }

    /**
     * Delegates to postEncrypted, not to requestString, and sends no headers.
     */
    @JvmStatic
    fun getRequestBySign(context: Context?, url: String?, params: JSONObject?, callback: K3RequestCallback?, logMode: K3LogMode) {
        VolleyRequests.postEncrypted(context, url, params, callback, logMode)
    }

    /**
     * Takes plain string parameters and hands them to requestString, which is the same target
     * getRequest always uses.
     */
    @JvmStatic
    fun getRequest(context: Context?, url: String?, params: MutableMap<String, String>?,
                   callback: K3RequestCallback?, logMode: K3LogMode) {
        VolleyRequests.requestString(context, url, params, callback, logMode)
    }

    @JvmStatic
    fun downImageFile(context: Context?, imgUrl: String?, callback: K3RequestCallback?) {
        VolleyRequests.downloadImage(context, imgUrl, callback)
    }
}
