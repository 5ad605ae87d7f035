/*
 * Builds a full-screen dialog that shows one image from the app's assets, with no title and a
 * transparent window background. The constructor first checks that kkk_splash.png is listed in the
 * kkk_res asset folder, and only then decodes it into the ImageView. If the file is absent the
 * dialog still shows, with an empty image.
 */
package cn.draritro.gamesdk

import android.app.Dialog
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import java.io.IOException
import java.io.InputStream

class SplashDialog(context: Context) : Dialog(
    context
) {
    companion object SplashDialogCompanion

    /**
     * Returns null if the asset cannot be opened, because the IOException is only printed, or if
     * BitmapFactory cannot decode the stream.
     */
    private fun loadSplashBitmap(context: Context): Bitmap? {
        var bitmap: Bitmap? = null
        val assets: AssetManager = context.resources.assets
        try {
            val splashPath = "kkk_res/kkk_splash.png"
            val stream: InputStream = assets.open(splashPath)
            bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 检查资源包内是否有闪屏配置
     */
    fun hasSplashImage(context: Context): Boolean {
        val assets = context.assets
        try {
            val filePathes = assets.list("kkk_res")
            if (filePathes != null) {
                for (item in filePathes) {
                    // assets.list gives bare names without the folder prefix, and the trim leaves
                    // this literal unchanged.
                    if (item == "kkk_splash.png".trim { it <= ' ' }) {
                        return true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val image = ImageView(context)
        image.scaleType = ScaleType.CENTER_CROP
        val hasIcon: Boolean = hasSplashImage(context)
        if (hasIcon) {
            val bitmap = loadSplashBitmap(context)
            image.setImageBitmap(bitmap)
        }
        setContentView(image)
        setCanceledOnTouchOutside(true)
        // Runs after setCanceledOnTouchOutside(true) and clears the cancelable flag, which outside
        // touches also need in order to close the dialog.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }
}
