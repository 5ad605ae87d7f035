/*
 * Builds a network diagnostics screen entirely in code and runs a check whose results are appended
 * once it finishes. onCreate sets the orientation and builds a black title bar with a close
 * button. Below it sits a scrolling column of game, account, device and network details taken from
 * intent extras. It then shows a loading dialog and calls initData. initData passes the "url"
 * extra to K3NetworkCheckUtils.getNetworkData. On finish, it switches to the UI thread, dismisses
 * the dialog and, on success, appends two result blocks read from static fields of
 * K3NetworkCheckUtils. contentLayout and loadingDialog are lateinit, so both must be assigned in
 * onCreate before initData runs.
 */
package cn.draritro.component.tools.network.check

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import cn.draritro.component.tools.device.DeviceInfo
import cn.draritro.component.tools.device.K3DensityUtils
import cn.draritro.component.tools.file.AppFileUtils
import cn.draritro.component.tools.file.SharedPrefUtils
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.network.ping.K3PingResult
import cn.draritro.component.tools.network.trace.K3TracerouteResult
import cn.draritro.component.tools.view.dialog.K3CircleProgressLoadingDialog

class K3NetworkCheckActivity : Activity() {
    /**
     * Vertical column inside the scroll view that holds the info rows and, later, the result
     * blocks. Reading it before onCreate assigns it throws.
     */
    private lateinit var contentLayout: LinearLayout

    /**
     * Created and shown in onCreate just before initData; only the check callback dismisses it.
     */
    lateinit var loadingDialog: Dialog
    /**
     * Routes the close button to the companion's closeActivity, which finishes this activity.
     */
    private val closeClickListener = View.OnClickListener { view ->
        closeActivity(this@K3NetworkCheckActivity, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on API 26 with a target SDK of at least 27 is the declared orientation cleared by
        // reflection before another is requested; the result of clearFixedOrientation is ignored.
        // In the other branch, requestWindowFeature must stay after super.onCreate but before
        // addContentView, because Android rejects feature requests once content is added.
        if (Build.VERSION.SDK_INT == 26 && applicationInfo.targetSdkVersion >= 27) {
            K3Logger.d("fix android 8.0 orientation bug")
            clearFixedOrientation(this)
            this.requestedOrientation = 3
            super.onCreate(savedInstanceState)

        } else {
            requestedOrientation = 1
            super.onCreate(savedInstanceState)
            requestWindowFeature(1)
        }

        // Missing extras are not checked: Kotlin string templates print a null extra as "null", so
        // an absent userID shows as "账号：null".
        val net = intent.getStringExtra("net")
        val operator = intent.getStringExtra("operator")
        val userId = intent.getStringExtra("userID")
        var guid = intent.getStringExtra("guid")
        // Covers both a null and an empty extra by falling back to the value stored in shared
        // preferences.
        if(TextUtils.isEmpty(guid)){
            guid = SharedPrefUtils.getString2(this@K3NetworkCheckActivity, "fuse_guid", "guid", "")
        }
        val domainDescription = intent.getStringExtra("domainDescription")
        val normalParamLayout = LinearLayout.LayoutParams(-1, -1)
        val rootLayout = LinearLayout(this)
        rootLayout.orientation = 1
        // The root is attached with addContentView, and every view below is created in code rather
        // than from a layout resource.
        this@K3NetworkCheckActivity.addContentView(rootLayout, normalParamLayout)
        val titleBarLayout = RelativeLayout(this)
        val toolbarHeight = K3DensityUtils.dip2px(this, 50.0f)
        titleBarLayout.layoutParams = RelativeLayout.LayoutParams(-1, toolbarHeight)
        titleBarLayout.setBackgroundColor(Color.rgb(0, 0, 0))
        rootLayout.addView(titleBarLayout)
        val titleTextView = TextView(this)
        val titleLayoutParams = RelativeLayout.LayoutParams(-2, -2)
        titleLayoutParams.addRule(13)
        titleTextView.layoutParams = titleLayoutParams
        titleTextView.textSize = 18.0f
        titleTextView.setTextColor(Color.rgb(255, 255, 255))
        titleTextView.text = "网络检测"
        titleBarLayout.addView(titleTextView)
        val closeTextView = TextView(this)
        val buttonLayoutParams = RelativeLayout.LayoutParams(-2, -2)
        buttonLayoutParams.addRule(11)
        buttonLayoutParams.addRule(15)
        buttonLayoutParams.rightMargin = K3DensityUtils.dip2px(this, 20.0f)
        closeTextView.layoutParams = buttonLayoutParams
        closeTextView.textSize = 16.0f
        closeTextView.setTextColor(Color.rgb(255, 255, 255))
        closeTextView.text = "关闭"
        titleBarLayout.addView(closeTextView)
        closeTextView.setOnClickListener(closeClickListener)
        val scrollView = ScrollView(this)
        scrollView.layoutParams = LinearLayout.LayoutParams(-1, -1)
        rootLayout.addView(scrollView)
        contentLayout = LinearLayout(this)
        contentLayout.orientation = 1
        contentLayout.layoutParams = LinearLayout.LayoutParams(-1, -1)
        scrollView.addView(contentLayout)
        val gameNameTextView = createLabel("游戏名：" + AppFileUtils.appName(applicationContext))
        contentLayout.addView(gameNameTextView)
        var userLayout = createRow()
        contentLayout.addView(userLayout)
        userLayout.addView(createLabel("账号：$userId"))
        userLayout.addView(createLabel("guid：$guid"))
        val systemLayout = createRow()
        contentLayout.addView(systemLayout)
        systemLayout.addView(createLabel("系统版本：" + DeviceInfo.getSystemVersion()))
        systemLayout.addView(createLabel("机型：" + DeviceInfo.getModel()))
        val netOperatorLayout = createRow()
        contentLayout.addView(netOperatorLayout)
        netOperatorLayout.addView(createLabel("联网类型：$net"))
        netOperatorLayout.addView(createLabel("运营商：$operator"))
        val domainLabel = TextView(this)
        domainLabel.layoutParams = LinearLayout.LayoutParams(-2, -2)
        domainLabel.text = "诊断地址：" + domainDescription
        contentLayout.addView(domainLabel)
        // Shown before initData starts the check, so the dialog covers the whole run until
        // onFinish dismisses it.
        loadingDialog = createLoadingDialog()
        loadingDialog.show()
        initData()

    }

    /**
     * A horizontal, full-width row; the weighted labels added to it share its width equally.
     */
    private fun createRow(): LinearLayout {
        val rowLayout = LinearLayout(this)
        rowLayout.orientation = 0
        val contentLayoutParams = LinearLayout.LayoutParams(-1, -2)
        rowLayout.layoutParams = contentLayoutParams
        return rowLayout
    }

    /**
     * Weight 1 lets several labels in one createRow split the row evenly.
     */
    private fun createLabel(text: String): TextView {
        val label = TextView(this)
        val infoLayoutParams = LinearLayout.LayoutParams(-2, -2)
        infoLayoutParams.weight = 1.0f
        label.layoutParams = infoLayoutParams
        label.text = text
        return label
    }

    /**
     * Same weighting as createLabel, but with 16-size black text, used for the header row of each
     * result block.
     */
    private fun createInfoText(text: String): TextView {
        val infoText = TextView(this)
        val infoLayoutParams = LinearLayout.LayoutParams(-2, -2)
        infoLayoutParams.weight = 1.0f
        infoText.layoutParams = infoLayoutParams
        infoText.textSize = 16.0f
        infoText.setTextColor(Color.rgb(0, 0, 0))
        infoText.text = text
        return infoText
    }

    /**
     * The "url" extra may be null and is passed on as is. All UI work in onFinish is wrapped in
     * runOnUiThread so it runs on the main thread whichever thread calls back.
     */
    private fun initData() {
        val url = intent.getStringExtra("url")
        K3NetworkCheckUtils.getNetworkData(url, object : K3NetworkCheckCallback {
            override fun onFinish(isSuccess: Boolean) {
                runOnUiThread {
                    loadingDialog.dismiss()
                    if (isSuccess) {
                        Toast.makeText(this@K3NetworkCheckActivity, "检测完成，请将检测结果截图发给客服。", Toast.LENGTH_LONG).show()
                        // Results are read from static fields of K3NetworkCheckUtils, not from the
                        // callback. The baidu block is appended first, then the k3 block.
                        layoutAndShowNetworkCheckResult(K3NetworkCheckUtils.baiduPingResult, K3NetworkCheckUtils.baiduTracerouteResult)
                        layoutAndShowNetworkCheckResult(K3NetworkCheckUtils.k3PingResult, K3NetworkCheckUtils.k3TracerouteResult)
                    } else {
                        Toast.makeText(this@K3NetworkCheckActivity, "检测失败。", Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    /**
     * Appends a header row, a row of ping statistics and a traceroute text block to contentLayout.
     * If either result is null, nothing is added, so that pair is silently left off the screen.
     */
    private fun layoutAndShowNetworkCheckResult(pingResult: K3PingResult?, tracerouteResult: K3TracerouteResult?) {
        if (pingResult == null || tracerouteResult == null){
            return
        }
        val rowLayout = LinearLayout(this)
        rowLayout.orientation = 0
        val contentLayoutParams = LinearLayout.LayoutParams(-1, -2)
        // A raw pixel margin, unlike the title bar height, which is converted from dp with dip2px.
        contentLayoutParams.topMargin = 5
        rowLayout.layoutParams = contentLayoutParams
        contentLayout.addView(rowLayout)
        rowLayout.addView(createInfoText("诊断地址：" + pingResult.domain + " "))
        rowLayout.addView(createInfoText("IPv4：" + pingResult.ipv4))
        val pingLabel = TextView(this)
        pingLabel.layoutParams = LinearLayout.LayoutParams(-2, -2)
        pingLabel.text = "Ping"
        contentLayout.addView(pingLabel)
        val pingLayout = createRow()
        contentLayout.addView(pingLayout)
        pingLayout.addView(createLabel("最大延迟：" + pingResult.maxDelay + "ms"))
        pingLayout.addView(createLabel("最小延迟：" + pingResult.minDelay + "ms"))
        pingLayout.addView(createLabel("平均延迟：" + pingResult.avgDelay + "ms"))
        pingLayout.addView(createLabel("丢包率：" + pingResult.lossPercent))
        var tracerouteResultText = ""
        for (packetResult in tracerouteResult.nodeResults) {
            tracerouteResultText = tracerouteResultText + packetResult.hop + " | " + packetResult.routeIp + " | " + packetResult.delay + "ms | \n"
        }
        val traceLabel = TextView(this)
        traceLabel.layoutParams = LinearLayout.LayoutParams(-2, -2)
        traceLabel.text = "TraceRoute"
        contentLayout.addView(traceLabel)
        val tracerouteTextView = TextView(this)
        val tracerouteLayoutParams = LinearLayout.LayoutParams(-2, -2)
        tracerouteLayoutParams.leftMargin = 10
        tracerouteTextView.layoutParams = tracerouteLayoutParams
        contentLayout.addView(tracerouteTextView)
        tracerouteTextView.text = tracerouteResultText
    }

    private fun createLoadingDialog(): K3CircleProgressLoadingDialog {
        val builder = K3CircleProgressLoadingDialog.Builder(this)
        // The message is enabled both here and through hasMessage(true) before build.
        builder.setMessage("正在检测中，请稍等...", 15, intArrayOf(255, 255, 255, 255))
        builder.hasMessage(true)
        return builder.build()
    }

    /**
     * Resets the activity's declared screen orientation to unspecified via reflection.
     */
    private fun clearFixedOrientation(activity: Activity): Boolean {
        // Any exception, such as the private mActivityInfo field being absent on a given Android
        // build, is printed and reported as false. Accessibility is restored only on the success
        // path.
        try {
            val activityInfoField = Activity::class.java.getDeclaredField("mActivityInfo")
            activityInfoField.isAccessible = true
            val activityInfo = activityInfoField[activity] as ActivityInfo
            activityInfo.screenOrientation = -1
            activityInfoField.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    companion object {

        /**
         * Called only from closeClickListener.
         */
        private fun closeActivity(activity: K3NetworkCheckActivity, view: View) {
            activity.finish()
        }
    }

}
