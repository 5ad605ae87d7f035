/*
 * Builds a centered tips dialog in code: a white, rounded, vertical card with an optional title,
 * HTML content, a divider and one confirm button. Both constructors drop the window title and then
 * call buildLayout, which creates the views the setters later fill. startCountDown runs a
 * 60-second background countdown that writes the seconds into the button label through the main
 * looper and then calls the stored button listener. The dismissed flag is shared between the UI
 * thread and that countdown thread, so show and dismiss are what allow a countdown to keep going
 * or make it stop.
 */
package cn.draritro.component.tools.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import cn.draritro.component.tools.device.K3DensityUtils

/**
 * 带有一个确定按钮的提示框，按钮具有倒计时功能
 */
class K3TipsDialog : Dialog {
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    internal var buttonView: TextView? = null
    private var buttonListener: View.OnClickListener? = null

    /**
     * Reset to false by show and set to true by dismiss; the countdown thread reads it to decide
     * whether to stop.
     */
    private var dismissed = false

    constructor(context: Context) : super(context) {
        // Makes the window background transparent so that only the rounded white GradientDrawable
        // set in buildLayout shows around the content.
        window?.setBackgroundDrawable(ColorDrawable(0))//这句话是为了去除Dialog的白边
        // Window features must be requested before content is added, so this comes before
        // buildLayout, which calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.buildLayout(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.buildLayout(context)
    }

    /**
     * Creates every view and assigns the view fields, so the setters and the countdown only find
     * views once this has run from a constructor.
     */
    private fun buildLayout(context: Context) {
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(false)

        val smallPadding = K3DensityUtils.dip2px(context, 10f)
        val bigPadding = K3DensityUtils.dip2px(context, 15f)

        val contentLayout = LinearLayout(context)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.setPadding(0, smallPadding, 0, 0)

        // GradientDrawable takes eight values, an x and a y radius for each of the four corners,
        // so every corner is rounded by the same 10dp.
        val radii = floatArrayOf(smallPadding.toFloat(),
                smallPadding.toFloat(), smallPadding.toFloat(), smallPadding.toFloat(),
                smallPadding.toFloat(), smallPadding.toFloat(), smallPadding.toFloat(), smallPadding.toFloat())
        val drawable = GradientDrawable()
        drawable.cornerRadii = radii
        drawable.setColor(Color.WHITE)

        contentLayout.background = drawable

        titleView = TextView(context)
        titleView?.setTextColor(Color.BLACK)
        titleView?.textSize = 18f
        titleView?.gravity = Gravity.CENTER
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = smallPadding
        contentLayout.addView(titleView, layoutParams)
        // The title takes no space until setTitle is given a non-empty string.
        titleView?.visibility = View.GONE

        //content
        contentView = TextView(context)
        contentView?.setTextColor(Color.parseColor("#505050"))
        contentView?.textSize = 15f
        contentView?.gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = bigPadding
        contentView?.setPadding(smallPadding, 0, smallPadding, 0)
        contentLayout.addView(contentView, layoutParams)

        //线
        val lineView = View(context)
        lineView.setBackgroundColor(Color.parseColor("#bebebe"))
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, K3DensityUtils.dip2px(context, 0.3f))
        layoutParams.topMargin = bigPadding
        contentLayout.addView(lineView, layoutParams)

        //button
        this.buttonView = TextView(context)
        buttonView?.text = "好的"
        buttonView?.setTextColor(Color.parseColor("#ff912a"))
        buttonView?.textSize = 15f
        buttonView?.setPadding(bigPadding, bigPadding, bigPadding, bigPadding)
        buttonView?.gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentLayout.addView(buttonView, layoutParams)

        this.setContentView(contentLayout)

        // If the dialog has no window, the size and gravity settings below are skipped.
        val layout = this.window?.attributes ?: return

        layout.height = WindowManager.LayoutParams.WRAP_CONTENT
        layout.width = WindowManager.LayoutParams.WRAP_CONTENT
        layout.gravity = Gravity.CENTER
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
        } else {
            titleView?.visibility = View.GONE
        }
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    fun setContent(content: String) {
        // Empty content leaves the previous text in place.
        if (!TextUtils.isEmpty(content)) {
            var spanned: Spanned? = null
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                spanned = Html.fromHtml(content)
            }

            // 去掉首尾的空白字符
            var startPosition = 0
            var endPosition = spanned!!.length - 1
            var start: Int

            var hasNon = false
            while (startPosition <= endPosition) {
                start = if (hasNon) endPosition else startPosition
                val charInt = spanned[start].code
                if (charInt > 32) {
                    if (hasNon) {
                        break
                    }
                    hasNon = true
                } else if (hasNon) {
                    endPosition--
                } else {
                    startPosition++
                }
            }

            contentView?.text = spanned.subSequence(startPosition, endPosition + 1)
        }
    }

    /**
     * 设置按钮文本
     *
     * @param buttonText 要显示的按钮文本
     */
    fun setButtonText(buttonText: String) {
        // Empty text keeps the current label. A running countdown replaces any label with the
        // fixed text plus the remaining seconds.
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView?.text = buttonText
        }
    }

    /**
     * 设置按钮监听器
     *
     * @param clickListener 要设置的监听器
     */
    fun setButtonListener(clickListener: View.OnClickListener?) {
        // Kept in a field so the countdown can call it when time runs out.
        buttonListener = clickListener
        buttonView?.setOnClickListener(clickListener)
    }

    /**
     * 启动倒计时，过了 60 秒之后执行回调
     */
    fun startCountDown() {
        // Views may only be changed on the main thread, so the background thread posts each label
        // change to the main looper.
        val mainHandler = Handler(context.mainLooper)
        Thread {
            for (count in 60 downTo 1) {
                if (dismissed) {//已经销毁了
                    return@Thread
                }
                mainHandler.post { buttonView?.text = "好的 （$count）" }
                try {
                    // If the sleep is interrupted, the stack trace is printed and the loop goes
                    // on, so that tick is shorter than a second.
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Checking again after the sleep means a dismissal during the wait stops the
                // thread before it posts another label.
                if (dismissed) {//已经销毁了
                    return@Thread
                }
            }

            // After 60 ticks the listener runs on the main thread as if the button had been
            // clicked. The flag is checked again because the dialog can be dismissed between
            // posting and running.
            mainHandler.post {
                if (!dismissed) {
                    buttonListener?.onClick(buttonView)
                }
            }
        }.start()
    }

    override fun show() {
        super.show()
        // Cleared after super.show so that a dialog shown again can run a new countdown.
        dismissed = false
    }

    override fun dismiss() {
        super.dismiss()
        dismissed = true
    }

}
