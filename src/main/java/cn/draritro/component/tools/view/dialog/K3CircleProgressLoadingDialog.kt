package cn.draritro.component.tools.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.draritro.component.tools.device.K3DensityUtils

/**
 * 圆形进度加载框
 */
class K3CircleProgressLoadingDialog private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var message: String? = null
        private var textSize = 15
        private var argb = intArrayOf(255, 255, 255, 255)
        private var hasMessage = false

        /**
         * @param argb 文字颜色，依次为 alpha、red、green、blue
         */
        fun setMessage(message: String?, textSize: Int, argb: IntArray): Builder {
            this.message = message
            this.textSize = textSize
            this.argb = argb
            return this
        }

        fun hasMessage(hasMessage: Boolean): Builder {
            this.hasMessage = hasMessage
            return this
        }

        fun build(): K3CircleProgressLoadingDialog {
            val dialog = K3CircleProgressLoadingDialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            val padding = K3DensityUtils.dip2px(context, 15f)
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.setPadding(padding, padding, padding, padding)
            layout.background = GradientDrawable().apply {
                cornerRadius = padding / 2f
                setColor(Color.argb(200, 0, 0, 0))
            }
            layout.addView(ProgressBar(context))
            if (hasMessage && !message.isNullOrEmpty()) {
                val text = TextView(context)
                text.text = message
                text.textSize = textSize.toFloat()
                text.setTextColor(Color.argb(argb[0], argb[1], argb[2], argb[3]))
                text.setPadding(0, padding / 2, 0, 0)
                layout.addView(text)
            }
            dialog.setContentView(layout)
            return dialog
        }
    }
}
