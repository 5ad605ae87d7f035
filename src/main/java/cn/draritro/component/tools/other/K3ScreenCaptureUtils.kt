package cn.draritro.component.tools.other

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

object K3ScreenCaptureUtils {

    /**
     * 截取当前 Activity 的界面，失败时为 null
     */
    @JvmStatic
    fun doCapture(activity: Activity?): Bitmap? = try {
        val view = activity!!.window.decorView
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
