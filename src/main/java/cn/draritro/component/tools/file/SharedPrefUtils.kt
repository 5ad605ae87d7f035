/*
 * Stores and reads key-value data in Android SharedPreferences, mostly in the private file named
 * by DATA_FILE_NAME and, for the methods taking fileName, in any named private file. Each write
 * opens an editor, applies one change and calls commit, which writes synchronously. Each read
 * opens the file by name and returns the stored value or a default. Every method first checks its
 * context and key, and quietly returns, or returns null, false or 0, when they are missing.
 * putSerializable and getSerializable store an object as Base64 text of its Java serialization,
 * and shouldShowDialogToday builds a once-a-day gate on getString2 and putString.
 */
package cn.draritro.component.tools.file

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import cn.draritro.component.tools.date.K3DateUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * SharedPreferences工具类
 */

object SharedPrefUtils {
    /**
     * Used by putValue, getValue, the serializable pair, removeValue, clearAll and containsKey;
     * the fileName methods reach this file only if passed this same name.
     */
    private const val DATA_FILE_NAME = "kkk_tools_data"

    /**
     * 保存数据
     *
     * @param key key
     * @param obj 任何对象都可以,非基本类型的对象会被调用其toString()方法
     */

    @JvmStatic
    fun putValue(context: Context?, key: String?, obj: Any?) {
        // 0. 空判断与规范
        if (context == null || TextUtils.isEmpty(key) || obj == null) {
            // A null obj stores nothing, so a key cannot be cleared this way; removeValue does
            // that.
            return
        }

        // 1. 获取SharedPreferences
        val prefs = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)

        // 2. 保存数据
        val edit: SharedPreferences.Editor = prefs.edit()
        // The runtime type picks the typed setter; anything else, such as a Double 1.5, is stored
        // as the string "1.5", so it can later be read back only with a String default.
        when (obj) {
            is String -> edit.putString(key, obj)
            is Int -> edit.putInt(key, obj)
            is Boolean -> edit.putBoolean(key, obj)
            is Float -> edit.putFloat(key, obj)
            is Long -> edit.putLong(key, obj)
            else -> edit.putString(key, obj.toString())
        }
        // commit blocks until the file is written; its success result is ignored.
        edit.commit()
    }

    /**
     * 获取保存的数据 默认值key不能为空，类型是基本数据类型。
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 获取的值
     */

    @JvmStatic
    fun getValue(context: Context?, key: String?, defaultValue: Any?): Any? {
        // 0. 空规范判断
        if (context == null || defaultValue == null || TextUtils.isEmpty(key)) {
            // The type of defaultValue picks the getter, so a value saved by putValue as Int must
            // be read with an Int default such as 0. An unsupported default type such as Double
            // returns null without reading, and a default of another type than the stored one
            // makes SharedPreferences throw ClassCastException.
            return null
        }

        // 1. 获取SharedPreferences
        val prefs = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)

        // 2. 获取缓存的数据
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            else -> null
        }
    }

    /***
     * 写入字符串
     *
     * @param key
     * @param value
     * @param context
     */

    @JvmStatic
    fun putString(context: Context?, fileName: String?, key: String?, value: String?) {
        // 0. 空规范判断
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)
            || TextUtils.isEmpty(value)
        ) {
            // An empty value is not written, so any earlier value under the key stays.
            return
        }

        // 1. 获取SharedPreferences
        val settings: SharedPreferences
        settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

        // 2. 写入字符串
        val edit: SharedPreferences.Editor
        edit = settings.edit()
        edit.putString(key, value)
        edit.commit()
    }

    @JvmStatic
    fun getString2(context: Context?, fileName: String?, key: String?, defaultValue: String?): String? {
        // Returns null for a missing context, file name or key; otherwise an absent key yields
        // defaultValue, which may itself be null, as shouldShowDialogToday relies on.
        if (context == null || TextUtils.isEmpty(fileName)
            || TextUtils.isEmpty(key)
        ) {
            return null
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(
            key,
            defaultValue)
    }


    /**
     * 写入布尔值
     */

    @JvmStatic
    fun putBoolean(context: Context?, fileName: String?, key: String?, value: Boolean) {
        // False is a valid value here, so only the context, file name and key are checked.
        if (context == null || TextUtils.isEmpty(fileName)
            || TextUtils.isEmpty(key)
        ) {
            return
        }
        val settings: SharedPreferences
        settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor
        edit = settings.edit()
        edit.putBoolean(key, value)
        edit.commit()
    }

    @JvmStatic
    fun getBoolean2(context: Context?, fileName: String?, key: String?): Boolean {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return false
        }
        // The catch turns a failed read, such as a key holding a non-boolean value, into false,
        // the same result as an absent key.
        try {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getBoolean(key, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun putInt(context: Context?, fileName: String?, key: String?, value: Int) {
        if (context == null || TextUtils.isEmpty(fileName)
            || TextUtils.isEmpty(key)
        ) {
            return
        }
        val settings: SharedPreferences
        settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor
        edit = settings.edit()
        edit.putInt(key, value)
        edit.commit()
    }

    @JvmStatic
    fun getInt2(context: Context?, fileName: String?, key: String?, defaultValue: Int): Int {
        // An invalid context, file name or key returns 0 rather than defaultValue; only an absent
        // key returns defaultValue.
        return if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            0
        } else context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(
            key,
            defaultValue)
    }


    /**
     * 写入long数字
     */

    @JvmStatic
    fun putLong(context: Context?, fileName: String?, key: String?, value: Long) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return
        }
        val settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit = settings.edit()
        edit.putLong(key, value)
        edit.commit()
    }

    @JvmStatic
    fun getLong2(context: Context?, fileName: String?, key: String?, defaultValue: Long): Long {
        // As in getInt2, invalid arguments give 0 and an absent key gives defaultValue.
        return if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            0
        } else context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key,
            defaultValue)
    }

    /**
     * 移除指定的字段
     */

    @JvmStatic
    fun removeKey(context: Context?, fileName: String?, key: String?) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return
        }
        val settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit = settings.edit()
        edit.remove(key)
        edit.commit()
    }

    /**
     * Sentinel default for getSerializable: a missing key reads back as this value and is treated
     * as no object.
     */
    private const val EMPTY_STR = ""

    /**
     * 存储实体对象
     *
     * @param context
     * @param obj  需要是可序列化的
     */

    @JvmStatic
    fun putSerializable(context: Context?, key: String?, obj: Any?) {
        // 0. 空判断与规范
        if (context == null || TextUtils.isEmpty(key) || obj == null) {
            return
        }

        // 1. 获取SharedPreferences
        val prefs = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)

        // 2. 保存数据
        if (obj !is Serializable) {
            // This exception is not caught and reaches the caller. Only the top-level object is
            // checked; a non-serializable field inside it makes writeObject throw
            // NotSerializableException, an IOException caught below, so nothing is stored.
            throw IllegalArgumentException("the obj must implement Serializble")
        }
        try {
            val byt = ByteArrayOutputStream()
            val os = ObjectOutputStream(byt)
            os.writeObject(obj)
            // Base64.DEFAULT inserts line breaks in long output; the text form lets the bytes sit
            // in a string preference.
            val bytesDecode: ByteArray = Base64.encode(byt.toByteArray(), Base64.DEFAULT)
            val strDecode = String(bytesDecode)
            val edit = prefs.edit()
            edit.putString(key, strDecode)
            edit.commit()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取存储的实体对象
     *
     * @param context
     * @param key 对应存储时候的key
     * @return
     */

    @JvmStatic
    fun getSerializable(context: Context?, key: String?): Any? {
        // 0. 空判断与规范
        if (context == null || TextUtils.isEmpty(key)) {
            return null
        }

        // 1. 获取SharedPreference
        val prefs = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)
        var obj: Any? = null
        try {

            // 2. 获取存储的字符串
            val strDecode = prefs.getString(key, EMPTY_STR)
            // For an absent key the read returns EMPTY_STR, so null is returned without decoding.
            if (strDecode == EMPTY_STR) {
                return null
            }

            // 3. 根据字符串获取转换为byte
            val bytesDecode = Base64.decode(strDecode!!.toByteArray(),
                Base64.NO_PADDING)
            val bArrInput = ByteArrayInputStream(bytesDecode)
            // 4. 转换为序列化对象
            val objInput = ObjectInputStream(bArrInput)
            // The result's class is whatever was stored, and callers cast it. Any failure while
            // decoding or reading is printed and leaves obj null.
            obj = objInput.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }

    /**
     * 移除值,不区分文件名
     *
     * @param key 名字
     */

    @JvmStatic
    fun removeValue(context: Context?, key: String?) {
        // 0. 空判断与规范优化
        if (context == null || TextUtils.isEmpty(key)) {
            return
        }

        // 1. 获取SharedPreference
        val sp = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)

        // 2. 移除值
        val edit = sp.edit()
        // Removes only from DATA_FILE_NAME; keys written with the fileName methods stay.
        edit.remove(key)
        edit.commit()
    }

    /**
     * 清空所有数据
     *
     * @param context 上下文
     */

    @JvmStatic
    fun clearAll(context: Context?) {
        if (context == null) {
            return
        }
        val sp = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)
        // Empties the whole DATA_FILE_NAME file, including serialized objects; other named files
        // are untouched.
        sp.edit().clear().commit()
    }

    /**
     * 查找key是否存在
     *
     * @param key key
     * @return 存在返回true，否则返回false
     */

    @JvmStatic
    fun containsKey(context: Context?, key: String?): Boolean {
        // 0. 对空判断进行规范化
        if (context == null || TextUtils.isEmpty(key)) {
            return false
        }

        // 1. 获取SharedPreferences
        val prefs = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)

        // 2. 判断key是否存在
        return prefs.contains(key)
    }

    /**
     * 判断今天是否显示对话框，同一个key每天只返回一次true
     *
     * @param activity
     * @param versionName 记录显示日期所用的key，为空时返回false
     */

    @JvmStatic
    fun shouldShowDialogToday(activity: Activity?, versionName: String?): Boolean {
        // Returns true at most once per distinct date text per key. The first call on a day with
        // nothing stored saves the date and returns true. A second call that day finds equal text
        // and returns false, and the first call on the next day finds different text, overwrites
        // it and returns true.
        if (activity == null || TextUtils.isEmpty(versionName)) {
            return false
        }
        val sdf = K3DateUtils.getDate("yyyy-MM-dd")
        val SP_FILE = "APP_DIALOG_LAST_SHOW_DAY"
        // The null default separates a key that has no record from one holding a stored date.
        val lastDialogDay = getString2(activity, SP_FILE, versionName, null)
        if (lastDialogDay == null) {
            putString(activity, SP_FILE, versionName, sdf)
            return true
        }
        if (TextUtils.equals(lastDialogDay, sdf)) {
            return false
        }
        putString(activity, SP_FILE, versionName, sdf)
        return true
    }
}
