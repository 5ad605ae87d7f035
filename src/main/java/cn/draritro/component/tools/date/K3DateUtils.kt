/*
 * Converts between Date objects, formatted strings and 10-digit second timestamps using the
 * pattern constants declared here. getDate builds the current time by hand from Calendar fields
 * rather than with SimpleDateFormat. Its output uses "/" between date parts and two spaces before
 * the time, whatever separators the pattern string names. The other methods format and parse
 * through SimpleDateFormat with the default locale and time zone. The one-argument dateToStr and
 * dateStrToStr forward to their two-argument forms with the full date-time pattern.
 */
package cn.draritro.component.tools.date

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 *    Desc : 日期工具集合
 */
object K3DateUtils {

    const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"

    const val YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"

    const val YYYY_MM_DD = "yyyy-MM-dd"

    const val HH_MM = "HH:mm"

    const val HH_MM_SS = "HH:mm:ss"

    /**
     * 根据当前时间获取日期字符串
     * @param format 日期的格式，如：  yyyy-MM-dd HH:mm:ss
     * @return 当前日期字符串，未知格式按 yyyy/MM/dd  HH:mm:ss 输出
     */
    @JvmStatic
    fun getDate(format: String = "YYYY_MM_DD_HH_MM_SS"): String {
        val date = StringBuffer()
        val instance = Calendar.getInstance()
        val year = instance.get(Calendar.YEAR)
        // Calendar months run 0..11, so one is added.
        val month = instance.get(Calendar.MONTH) + 1
        val day = instance.get(Calendar.DAY_OF_MONTH)
        val hour = instance.get(Calendar.HOUR_OF_DAY)
        val minute = instance.get(Calendar.MINUTE)
        val second = instance.get(Calendar.SECOND)
        // Only the five exact pattern strings are recognised. Each field below 10 gets a leading
        // zero, so hour 9 prints as "09".
        when (format) {
            "yyyy-MM-dd HH:mm:ss" -> date.append(year).append("/").append(if (month < 10) "0$month" else month).append("/")
                    .append(if (day < 10) "0$day" else day).append("  ")
                    .append(if (hour < 10) "0$hour" else hour).append(":")
                    .append(if (minute < 10) "0$minute" else minute).append(":")
                    .append(if (second < 10) "0$second" else second)
            "yyyy-MM-dd HH:mm" -> date.append(year).append("/").append(if (month < 10) "0$month" else month).append("/")
                    .append(if (day < 10) "0$day" else day).append("  ")
                    .append(if (hour < 10) "0$hour" else hour).append(":")
                    .append(if (minute < 10) "0$minute" else minute)
            "yyyy-MM-dd" -> date.append(year).append("/").append(if (month < 10) "0$month" else month).append("/")
                    .append(if (day < 10) "0$day" else day)
            "HH:mm:ss" -> date.append(if (hour < 10) "0$hour" else hour).append(":").append(if (minute < 10) "0$minute" else minute).append(":").append(if (second < 10) "0$second" else second)
            "HH:mm" -> date.append(if (hour < 10) "0$hour" else hour).append(":").append(if (minute < 10) "0$minute" else minute)
            else -> date.append(year).append("/").append(if (month < 10) "0$month" else month).append("/")
                    .append(if (day < 10) "0$day" else day).append("  ")
                    .append(if (hour < 10) "0$hour" else hour).append(":")
                    .append(if (minute < 10) "0$minute" else minute).append(":")
                    .append(if (second < 10) "0$second" else second)
        }
        return date.toString()
    }
    /**
     * 将日期对象转换成字符串
     * @param date 日期对象
     * @param format 转换成字符串的格式，如：  yyyy-MM-dd HH:mm:ss
     * @return 字符串日期
     */
    @JvmStatic
    fun dateToStr(date: Date?, format: String = YYYY_MM_DD_HH_MM_SS): String {
        // Null gives "" rather than throwing.
        return if (date == null)
            ""
        else
            SimpleDateFormat(format).format(date)
    }

    /**
     * 将10位时间戳日期转换成指定格式的字符串
     * @param date 10位时间戳日期
     * @param format 转换成字符串的格式，如：  yyyy-MM-dd HH:mm:ss
     * @return 字符串日期
     */
    @JvmStatic
    fun dateStrToStr(date: String?, format: String = YYYY_MM_DD_HH_MM_SS): String {
        return if (TextUtils.isEmpty(date))
            ""
        else {
            val sdf = SimpleDateFormat(format)
            // Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms. Non-numeric
            // input makes toLong throw.
            val date1 = Date((date + "000").toLong())
            sdf.format(date1)
        }
    }

    /**
     * 将字符类型的日期转为日期对象
     * @param date 字符日期
     * @param format 日期对象的格式：如：  yyyy-MM-dd HH:mm:ss
     * @return 日期对象
     */
    @JvmStatic
    fun strToDate(date: String?, format: String = YYYY_MM_DD_HH_MM_SS): Date? {
        return if (TextUtils.isEmpty(date))
            null
        else {
            val fmt = SimpleDateFormat(format)
            try {
                // Text that does not match the pattern is logged and returns null instead of
                // propagating the exception.
                fmt.parse(date)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * 将10位时间戳日期改成yyyy-MM-dd HH:mm:ss
     * @param date 10位时间戳日期
     * @return 字符串日期
     */
    @JvmStatic
    fun dateStrToStr(date: String?): String {
        // Supplies the full pattern to the two-argument form.
        return dateStrToStr(date, YYYY_MM_DD_HH_MM_SS)
    }

    /**
     * 将日期对象转换成字符串
     * @param date 日期对象
     * @return 字符串日期
     */
    @JvmStatic
    fun dateToStr(date: Date?): String {
        // Supplies the full pattern to the two-argument form.
        return dateToStr(date, YYYY_MM_DD_HH_MM_SS)
    }
}
