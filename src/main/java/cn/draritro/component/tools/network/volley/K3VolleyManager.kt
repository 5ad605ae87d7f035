/*
 * Keeps one shared manager behind the synchronized get(), and that manager creates its Volley
 * RequestQueue on the first addToRequestQueue call and reuses it afterwards.
 */
package cn.draritro.component.tools.network.volley

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class K3VolleyManager {

    /**
     * Stays null until the first addToRequestQueue call.
     */
    var requestQueue: RequestQueue? = null
        private set

    companion object {
        private var instance: K3VolleyManager? = null

        @JvmStatic
        @Synchronized
        fun get(): K3VolleyManager {
            if (instance == null) instance = K3VolleyManager()
            return instance
            ?: throw NullPointerException("null cannot be cast to non-null type cn.draritro.component.tools.network.volley.K3VolleyManager")
        }
    }

    fun <T> addToRequestQueue(context: Context, request: Request<T>) {
        // newRequestQueue also starts the queue, and only the first caller's context is used to
        // build it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context)
        if (requestQueue != null) requestQueue?.add(request)
    }

}
