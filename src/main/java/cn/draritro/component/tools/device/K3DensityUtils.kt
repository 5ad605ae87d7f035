/*
 * Converts sizes between dp, sp and px using the current display metrics, formats a size count as
 * a K/M/G string, and reports screen dimensions. The Float conversions round to nearest by adding
 * 0.5 before truncating. getPixelsFromDp instead uses integer arithmetic on densityDpi and
 * truncates. Screen queries take either a Context, through WindowManager metrics in the deprecated
 * overloads, or an Activity, through Display.getSize or getRealSize. A null argument gives zeros
 * or "0x0" without any lookup.
 */
package cn.draritro.component.tools.device

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

import java.text.DecimalFormat

object K3DensityUtils {
    /**
     * 将dp转换为与之相等的px
     */
    @JvmStatic
    fun getPixelsFromDp(context: Context?, dp: Int): Int {
        // Integer division truncates: at densityDpi 420, 3dp gives 1260/160 = 7 rather than 7.875;
        // with no context the dp value is returned unchanged.
        return if (context != null && context.resources != null) {
            dp * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
        } else {
            dp
        }
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    @JvmStatic
    fun dip2px(
        context: Context,
        dipValue: Float
    ): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds positive results to nearest: 10dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    @JvmStatic
    fun px2dip(
        context: Context,
        pxValue: Float
    ): Int {
        val scale = context.resources.displayMetrics.density
        // Example: 100px at density 3.0 gives 33.33 + 0.5, truncated to 33.
        return (pxValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun px2sp(
        context: Context,
        pxValue: Float
    ): Int {
        // scaledDensity includes the user's font-size setting, so the same px maps to a different
        // sp when that setting changes.
        val scale = context.resources.displayMetrics.scaledDensity
        return (pxValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(
        context: Context,
        spValue: Float
    ): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun convertSize2String(size: Int): String {
        // size is taken as already in K: 500 gives "500K", 1536 gives "1.5M"; "#.##" keeps at most
        // two decimals and drops trailing zeros.
        val format = DecimalFormat("#.##")
        return if (size / 1024 < 1) {
            size.toString() + "K"
        } else {
            if (size / 1024 / 1024 < 1) {
                format.format(size * 1.0 / 1024) + "M"
            } else {
                if (size / 1024 / 1024 / 1024 < 1) {
                    format.format(size * 1.0 / 1024 / 1024) + "G"
                } else {
                    // Net effect is size / 1024 / 1024, the same as the branch above, so
                    // 1073741824 prints "1024G".
                    format.format(size * 1.0 * 1024 / 1024 / 1024 / 1024) + "G"
                }
            }
        }
    }

    @Deprecated("")
    @JvmStatic
    fun getHeightAndWidth(context: Context?): IntArray {
        if (context == null) {
            // Returns [0, 0] for a null context; otherwise the order is width, then height.
            return IntArray(2)
        }
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        manager.defaultDisplay.getMetrics(dm)
        return intArrayOf(dm.widthPixels, dm.heightPixels)
    }

    @JvmStatic
    fun getHeightAndWidth(activity: Activity?): IntArray {
        if (activity == null) {
            return IntArray(2)
        }
        val display = activity.windowManager.defaultDisplay
        val outPoint = Point()
        // getSize reports the area the app can use, which can leave out system bars;
        // getResolutionByFullScreen uses getRealSize for the whole panel.
        display.getSize(outPoint)
        return intArrayOf(outPoint.x, outPoint.y)
    }

    @JvmStatic
    fun getDisplayWidth(activity: Activity?): Int {
        if (activity == null) {
            // A null activity gives 0 rather than a measured width.
            return 0
        }
        val display = activity.windowManager.defaultDisplay
        val outPoint = Point()
        display.getSize(outPoint)
        return outPoint.x
    }

    @JvmStatic
    fun getDisplayHeight(activity: Activity?): Int {
        if (activity == null) {
            // A null activity gives 0 rather than a measured height.
            return 0
        }
        val display = activity.windowManager.defaultDisplay
        val outPoint = Point()
        display.getSize(outPoint)
        return outPoint.y
    }

    @Deprecated("")
    @JvmStatic
    fun getResolution(context: Context?): String {
        if (context == null) {
            return "0x0"
        }
        // "0x0" stays the answer if any lookup below throws, because the empty catch keeps it.
        var resolution = "0x0"
        try {
            //以下为获取手机分辨率
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            manager.defaultDisplay.getMetrics(dm)
            val height = dm.heightPixels
            val width = dm.widthPixels
            resolution = width.toString() + "x" + height
        } catch (e: Exception) {
        }
        return resolution
    }

    @JvmStatic
    fun getResolutionByApp(activity: Activity?): String {
        if (activity == null) {
            return "0x0"
        }
        var resolution = "0x0"
        try {
            //获取应用的屏幕分辨率
            val display = activity.windowManager.defaultDisplay
            val outPoint = Point()
            display.getSize(outPoint)
            val width = outPoint.x
            val height = outPoint.y
            // Width comes first, e.g. "1080x2200".
            resolution = width.toString() + "x" + height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resolution
    }

    @JvmStatic
    fun getResolutionByFullScreen(activity: Activity?): String {
        if (activity == null) {
            return "0x0"
        }
        var resolution = "0x0"
        try {
            val outPoint = Point()
            // getRealSize includes the space taken by system bars, so this can exceed
            // getResolutionByApp on the same device.
            activity.windowManager.defaultDisplay.getRealSize(outPoint)
            val width = outPoint.x
            val height = outPoint.y
            resolution = width.toString() + "x" + height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resolution
    }
}
