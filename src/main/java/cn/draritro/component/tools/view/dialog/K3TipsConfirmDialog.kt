/*
 * Builds a centered confirm dialog entirely in code: a rounded white card holds an optional title,
 * an HTML-formatted message, a thin divider and a row of two equal-width buttons. The constructor
 * lays out every view once. The create factory or the setters then fill in the title, message,
 * button labels and click listeners. startCountDown runs a background thread that relabels the
 * negative button once a second from 60 down to 1, then calls the timeout listener if it is
 * non-null. The show and dismiss overrides toggle a shared dismissed flag that the counting thread
 * polls so it can stop early.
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
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import cn.draritro.component.tools.device.K3DensityUtils

import kotlin.jvm.JvmStatic

/**
 * 过度提示
 */
class K3TipsConfirmDialog(
    context: Context
) : Dialog(context) {

    /**
     * 标题
     */
    private var titleView: TextView? = null

    /**
     * 内容
     */
    private var contentView: TextView? = null

    /**
     * 肯定按钮
     */
    private var positiveView: TextView? = null

    /**
     * 否定按钮
     */
    private var negativeView: TextView? = null

    /**
     * 超时监听
     */
    private var timeoutListener: View.OnClickListener? = null

    /**
     * 是否已经被解散
     */
    private var dismissed: Boolean = false

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            title: String?,
            content: String?,
            positiveText: String,
            positiveListener: View.OnClickListener,
            negativeText: String,
            negativeListener: View.OnClickListener
        ): K3TipsConfirmDialog {
            // The setters run after the constructor has built the views, so every view reference
            // is set here. A null or empty title leaves the title hidden, and empty button texts
            // keep the placeholder labels.
            val k3TipsConfirmDialog = K3TipsConfirmDialog(context)
            k3TipsConfirmDialog.setTitle(title)
            k3TipsConfirmDialog.setContent(content)
            k3TipsConfirmDialog.setPositiveButton(positiveText, positiveListener)
            k3TipsConfirmDialog.setNegativeButton(negativeText, negativeListener)
            return k3TipsConfirmDialog
        }
    }

    init {
        // A transparent window background lets the rounded corners of the card drawable show
        // through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This is requested before buildLayout calls setContentView, because Android requires
        // window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        buildLayout(context)
    }

    private fun buildLayout(context: Context) {
        // The back key cancels the dialog, but a touch outside the card does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        // Pixel sizes are computed once and reused for margins, padding, the corner radius and the
        // button row height.
        val margin10 = K3DensityUtils.dip2px(context, 10f)
        val margin15 = K3DensityUtils.dip2px(context, 15f)
        val margin50 = K3DensityUtils.dip2px(context, 50f)

        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.setPadding(0, margin10, 0, 0)
        // 圆角白色背景
        val drawable = GradientDrawable()
        val radius = margin10.toFloat()
        // Eight values, one x/y radius pair per corner, round all four corners equally.
        drawable.cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )
        drawable.setColor(Color.WHITE)
        rootView.background = drawable

        // 标题
        titleView = TextView(context)
        titleView?.setTextColor(Color.BLACK)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val titleLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleLayout.topMargin = margin10
        rootView.addView(titleView, titleLayout)
        // The title starts hidden and appears only once setTitle receives non-empty text.
        titleView?.visibility = View.GONE

        // 内容
        contentView = TextView(context)
        contentView?.setTextColor(Color.parseColor("#505050"))
        contentView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        contentView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val contentLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentLayout.topMargin = margin15
        contentView?.setPadding(margin10, 0, margin10, 0)
        rootView.addView(contentView, contentLayout)

        // 分割线
        val divisionView = View(context)
        divisionView.setBackgroundColor(Color.parseColor("#bebebe"))
        // A full-width hairline separates the message from the button row.
        val divisionLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            K3DensityUtils.dip2px(context, 0.3f)
        )
        divisionLayout.topMargin = margin15
        rootView.addView(divisionView, divisionLayout)

        // 按钮
        val buttonRootView = LinearLayout(context)
        buttonRootView.orientation = LinearLayout.HORIZONTAL
        val buttonRootViewLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            margin50
        )
        val divider = GradientDrawable()  //是drawable 不是色值
        // 分割线颜色
        divider.setColor(Color.parseColor("#bebebe"))
        // The one-pixel intrinsic size becomes the width of the gap LinearLayout draws between the
        // buttons. SHOW_DIVIDER_MIDDLE draws it only between children, not at the ends.
        divider.setSize(1, 1)
        buttonRootView.dividerDrawable = divider //水平方向分割线
        buttonRootView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE  //中间显示分割线

        negativeView = TextView(context)
        // This placeholder label is replaced only when setNegativeButton gets non-empty text or
        // when the countdown relabels it.
        negativeView?.text = "左边"
        negativeView?.setTextColor(Color.parseColor("#505050"))
        negativeView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        negativeView?.setPadding(margin15, margin15, margin15, margin15)
        negativeView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val negativeLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            margin50
        )
        // Both buttons are MATCH_PARENT with weight 1, so LinearLayout splits the row equally.
        // With row width W, each gets W plus half of the negative leftover W − 2W, giving about
        // W/2. If one button is GONE, the other fills the row.
        negativeLayout.weight = 1f
        buttonRootView.addView(negativeView, negativeLayout)

        positiveView = TextView(context)
        positiveView?.text = "右边"
        positiveView?.setTextColor(Color.parseColor("#ff912a"))
        positiveView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        positiveView?.setPadding(margin15, margin15, margin15, margin15)
        positiveView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val positiveLayout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            margin50
        )
        positiveLayout.weight = 1f
        buttonRootView.addView(positiveView, positiveLayout)
        rootView.addView(buttonRootView, buttonRootViewLayout)


        setContentView(rootView)

        // 设置布局位置
        window?.attributes?.apply {
            // The window wraps the card and is centered on screen.
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    fun setTitle(title: String?) {
        // Empty or null text hides the title view as GONE, so it takes no space. Otherwise the
        // text is shown.
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
            return
        }
        titleView?.visibility = View.GONE
    }

    fun setContent(content: String?) {
        // Empty or null content is ignored, leaving any earlier message in place. The HTML is
        // parsed into styled text and trimmed of leading and trailing characters up to space, such
        // as the newlines that block tags like <p> leave at the end.
        if (!TextUtils.isEmpty(content)) {
            contentView?.text = content?.let { html -> formatHtml(html)?.trim { it <= ' ' } }
        }
    }

    // 使用 Html.fromHtml() 将 HTML 字符串转换为富文本对象
    fun formatHtml(html: String): Spanned {
        // On API 24+, FROM_HTML_MODE_LEGACY keeps the same parsing as the single-argument fromHtml
        // used below that level.
        val spannedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        return spannedText
    }

    fun setNegativeButton(text: String?, onClickListener: View.OnClickListener?) {
        // Empty text keeps the current label, but the listener is always replaced, so passing null
        // clears an earlier click handler.
        if (!TextUtils.isEmpty(text)) {
            negativeView?.text = text
        }
        negativeView?.setOnClickListener(onClickListener)
    }

    /**
     * Takes a View visibility constant. With GONE, the positive button's weight lets it fill the
     * whole row.
     */
    fun setNegativeVisibility(vis: Int) {
        negativeView?.visibility = vis
    }

    fun setPositiveButton(text: String?, onClickListener: View.OnClickListener?) {
        if (!TextUtils.isEmpty(text)) {
            positiveView?.text = text
        }
        positiveView?.setOnClickListener(onClickListener)
    }

    /**
     * 开始计时
     */
    fun startCountDown() {
        // A Handler on the main looper lets the worker thread post label updates to the UI thread.
        val handler = Handler(context.mainLooper)
        val thread = Thread(object : Runnable {
            override fun run() {
                // Trace: count first takes 60 and i becomes 59, so the labels run 60, 59, … 1, one
                // per second. When count is 1, i is 0, so the timeout fires and the loop ends
                // after about 60 seconds.
                var i = 60
                while (true) {
                    val count: Int = i--
                    if (dismissed) {
                        break
                    }
                    // 使用 Post(Runnable action)： 在 UI 线程中执行
                    handler.post(object : Runnable {
                        override fun run() {
                            negativeView?.text = "退出游戏（${count}）"
                        }
                    })

                    // 倒计时一秒
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (dismissed) {
                        break
                    }

                    // The listener runs on the counting thread, not the main thread, and receives
                    // the negative view as the clicked view.
                    if (count == 1) {
                        // 倒计时结束，触发超时监听
                        timeoutListener?.onClick(negativeView)
                    }

                    if (i <= 0) {
                        break
                    }
                }
            }
        })
        thread.start()
    }

    override fun show() {
        super.show()
        // The flag is reset after super.show() so a dialog shown again can run a new countdown.
        dismissed = false
    }

    override fun dismiss() {
        super.dismiss()
        // This signals the counting thread to stop at its next check.
        dismissed = true
    }

}
