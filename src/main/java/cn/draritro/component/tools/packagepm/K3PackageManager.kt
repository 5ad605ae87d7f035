/*
 * Reads the app's own manifest meta-data and returns typed values from it. getMetaData fetches the
 * application's meta-data Bundle, returning null for a null context or any lookup exception; each
 * typed getter calls it afresh and yields null unless the bundle exists and the key is non-empty
 * and present.
 */
package cn.draritro.component.tools.packagepm

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

object K3PackageManager {
    @JvmStatic
    fun getMetaData(context: Context?): Bundle? {
        if (context == null) return null
        return try {
            context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            ).metaData
        } catch (e: Exception) {
            // The failure is printed and swallowed, so callers see the same null as when no
            // meta-data exists.
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getStringFromMetaData(context: Context?, key: String?): String? {
        var value: String? = null
        val bundle = getMetaData(context)
        if (bundle != null && !TextUtils.isEmpty(key)) {
            if (bundle.containsKey(key)) {
                value = bundle.getString(key)
            }
        }
        return value
    }

    @JvmStatic
    fun getBoolFromMetaData(context: Context?, key: String?): Boolean? {
        var value: Boolean? = null
        val bundle = getMetaData(context)
        if (bundle != null && !TextUtils.isEmpty(key)) {
            // Checking presence first keeps an absent key as null rather than getBoolean's default
            // of false.
            if (bundle.containsKey(key)) {
                value = bundle.getBoolean(key)
            }
        }
        return value
    }

    @JvmStatic
    fun getIntFromMetaData(context: Context?, key: String?): Int? {
        var value: Int? = null
        val bundle = getMetaData(context)
        if (bundle != null && !TextUtils.isEmpty(key)) {
            if (bundle.containsKey(key)) {
                // A present key holding a non-int value returns getInt's default, 0.
                value = bundle.getInt(key)
            }
        }
        return value
    }
}
