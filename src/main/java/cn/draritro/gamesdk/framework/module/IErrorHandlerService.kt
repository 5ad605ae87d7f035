/*
 * Declares error handler setup: init takes a Context, and config takes a JSON string and may throw
 * JSONException.
 */
package cn.draritro.gamesdk.framework.module

import android.content.Context
import org.json.JSONException

interface IErrorHandlerService {

    fun init(context: Context)

    @Throws(JSONException::class)
    fun config(context: Context, json: String)
}
