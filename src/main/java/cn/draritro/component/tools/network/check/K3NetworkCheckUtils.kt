/*
 * Diagnoses failed requests to a few key endpoints. networkCheck filters by URL path and a
 * 300-second cancel cooldown, then probes connectivity on a worker thread; if the device is
 * online, it shows a dialog whose confirm button opens K3NetworkCheckActivity with the URL and the
 * caller-set fields. getNetworkData pings a fixed reference host and the URL's host, and only
 * after both pings succeed does it traceroute the same pair, storing each result in shared fields
 * by domain. When both traceroutes finish, logNetworkReport turns those four results into one JSON
 * log before the callback reports success. All counters and results live on the object, so
 * overlapping runs would share them.
 */
package cn.draritro.component.tools.network.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.draritro.component.tools.log.K3LogMode
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.network.ping.K3PingCallBack
import cn.draritro.component.tools.network.ping.K3PingResult
import cn.draritro.component.tools.network.ping.K3PingTaskManager
import cn.draritro.component.tools.network.trace.K3TracerouteCallBack
import cn.draritro.component.tools.network.trace.K3TracerouteResult
import cn.draritro.component.tools.network.trace.K3TracerouteTaskManager
import cn.draritro.component.tools.thread.K3ThreadManager
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

object K3NetworkCheckUtils {
    /**
     * Assigned in showNetworkCheckTips just before show; both button lambdas read it, so they act
     * on the most recently created dialog.
     */
    private lateinit var tipsDialog: K3TipsConfirmDialog
    /**
     * Millisecond timestamp of the last cancel tap; 0 means the user has never cancelled, which
     * skips the cooldown check.
     */
    private var lastCancelTime: Long = 0

    // ping完成个数
    private var pingFinishedCount = 0

    // traceroute完成个数
    private var tracerouteFinishedCount = 0

    /**
     * Written by the ping callbacks of each run and read later by logNetworkReport; they stay null
     * until a ping result arrives and keep the previous run's values otherwise.
     */
    var baiduPingResult: K3PingResult? = null
    var k3PingResult: K3PingResult? = null

    /**
     * Filled by the traceroute callbacks, one per host, and read by logNetworkReport for the hop
     * lists.
     */
    var baiduTracerouteResult: K3TracerouteResult? = null
    var k3TracerouteResult: K3TracerouteResult? = null

    /**
     * Set by callers; forwarded as intent extras when the dialog is confirmed and written into the
     * JSON report, so they must be set before those points.
     */
    var netType = ""
    var operatorType = ""

    /**
     * Only forwarded as intent extras to the diagnosis activity.
     */
    var userID = ""
    var guid = ""

    /**
     * Label of the endpoint matched in networkCheck, passed to the diagnosis activity.
     */
    private var domainDescription = ""

    /**
     * 网络检查
     * @param context
     * @param url
     */
    @JvmStatic
    fun networkCheck(context: Context?, url: String?) {
        // Only an Activity can host the dialog and runOnUiThread, so any other context returns
        // without doing anything.
        if (context is Activity) {
            if (context == null || TextUtils.isEmpty(url)) return
            K3Logger.d("网络访问异常，开始进行诊断： $url")
            // Cooldown example: a cancel at time t followed by a check at t+299.9 s gives 299
            // after integer division, which is below 300, so it returns; at t+300 s the check
            // proceeds.
            if (lastCancelTime > 0) {
                if ((System.currentTimeMillis() - lastCancelTime) / 1000 < 300) {
                    K3Logger.d("用户取消网络检测,5分钟内不再显示: " + (System.currentTimeMillis() - lastCancelTime) / 1000)
                    return
                }
            }

            // 仅对初始化、登录、支付接口进行诊断
            var isLoginOrPay = false
            // Substring match on the whole URL, tested in the order init, login, pay; the first
            // match wins, and every other URL ends the check here.
            if (url!!.contains("/v5/yi/init")) {
                domainDescription = "初始化"
                isLoginOrPay = true
            } else if (url.contains("/v5/user/login")) {
                domainDescription = "登录"
                isLoginOrPay = true
            } else if (url.contains("/v5/order/unified")) {
                domainDescription = "支付"
                isLoginOrPay = true
            }
            if (isLoginOrPay) {
                K3Logger.d("是关键域名诊断： $url")
                // 异步获取用户网络状态
                K3ThreadManager.get().execute {
                    // 判断当前用户网络是否可用
                    if (isNetworkAvailable()) {
                        K3Logger.d("用户网络无问题")
                        // 当前用户网络可用，弹窗提示用户进行网络诊断
                        showNetworkCheckTips(context, url)
                    }
                }
            }
        }
    }

    /**
     * 弹窗网络异常诊断
     * @param activity
     * @param url
     */
    private fun showNetworkCheckTips(activity: Activity, url: String) {
        // The caller is a worker thread, so the dialog is built and shown on the UI thread.
        activity.runOnUiThread {
            tipsDialog = K3TipsConfirmDialog.create(
                activity,
                "网络异常提示",
                "手机网络可用，但是无法和游戏服务器进行通讯？试试网络诊断，并截图诊断结果，可通过客服官网help.example提交问题！",
                "开始网络诊断",
                {
                    if (tipsDialog.isShowing) {
                        tipsDialog.dismiss()
                    }
                    val intent = Intent()
                    intent.setClass(activity, K3NetworkCheckActivity::class.java)
                    // Marks the activity launch as starting a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 需要检测的域名
                    intent.putExtra("url", url);
                    // 网络类型
                    intent.putExtra("net", netType);
                    // 运营商
                    intent.putExtra("operator", operatorType);
                    // 用户id
                    intent.putExtra("userID", userID);
                    intent.putExtra("guid", guid);
                    // 关键域名的描述
                    intent.putExtra("domainDescription", domainDescription);
                    activity.startActivity(intent);
                },
                "取消",
                {
                    if (tipsDialog.isShowing) {
                        tipsDialog.dismiss()
                    }
                    // Starts the 300-second cooldown; the confirm button does not set it, so
                    // choosing the diagnosis leaves later checks unthrottled.
                    lastCancelTime = System.currentTimeMillis();
                }
            )
            tipsDialog.show()
        }
    }

    /**
     * Returns true only when a request to the reference host answers HTTP 200. An exception counts
     * as one failed attempt and retries, up to two attempts; any other response code breaks out at
     * once and returns false. Example: the first attempt throws and the second returns 200, giving
     * true.
     */
    private fun isNetworkAvailable(): Boolean {
        var connection: HttpURLConnection?

        // 创建一个流程变量判断网络
        var versionWork = false
        // 请求失败时最多尝试两次
        var j = 0
        while (j < 2) {
            try {
                connection = URL("https://www.baidu.com").openConnection() as HttpURLConnection

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    versionWork = true
                }
            } catch (e: Exception) {
                j++
                continue
            }
            break
        }

        return versionWork
    }

    // 进行网络质量检测
    @JvmStatic
    fun getNetworkData(url: String?, callback: K3NetworkCheckCallback?) {
        // With no callback, nothing is run and nobody is notified.
        if (callback == null) {
            return
        }

        if (TextUtils.isEmpty(url)) {
            callback!!.onFinish(false)
            return
        }

        // The reference host comes first and the target host second; the list size, 2, is the
        // count both phases wait for before they finish.
        val pingDomains: MutableList<String> = ArrayList<String>()
        pingDomains.add("www.baidu.com")

        try {
            // A malformed URL throws here and reports failure before any task starts.
            val u = URL(url!!)
            val k3Host: String = u.getHost()
            pingDomains.add(k3Host)
        } catch (e: Exception) {
            e.printStackTrace()
            callback!!.onFinish(false)
            return
        }

        val k3PingTaskManager = K3PingTaskManager.get()
        k3PingTaskManager.setDomains(pingDomains)
        k3PingTaskManager.setPingCallBack(object : K3PingCallBack {
            // Results are routed by domain string, not by index; any domain other than the
            // reference host is stored as the target result.
            override fun onFinished(result: K3PingResult?, index: Int) {
                if (result != null) {
                    val domain = result.domain
                    if (domain == "www.baidu.com") {
                        baiduPingResult = result
                    } else {
                        k3PingResult = result
                    }
                    // When the count reaches the list size, it is reset to 0 for the next run, the
                    // ping task is stopped, and the traceroute phase begins.
                    pingFinishedCount = pingFinishedCount + 1
                    if (pingFinishedCount == pingDomains.size) {
                        pingFinishedCount = 0
                        k3PingTaskManager.stopTask()

                        K3Logger.d("网络检测域名ping完成");

                        // The traceroute starts only from inside the last ping callback, so the
                        // two phases never overlap.
                        val k3TracerouteTaskManager = K3TracerouteTaskManager.get()
                        k3TracerouteTaskManager.setDomains(pingDomains)
                        k3TracerouteTaskManager.setTraceCallBack(object : K3TracerouteCallBack {
                            override fun onFinished(result: K3TracerouteResult?, index: Int) {
                                if (result != null) {
                                    val domain = result.domain
                                    if (domain == "www.baidu.com") {
                                        baiduTracerouteResult = result
                                    } else {
                                        k3TracerouteResult = result
                                    }
                                    tracerouteFinishedCount = tracerouteFinishedCount + 1
                                    // Same completion count as the ping phase; the reset keeps
                                    // later runs starting from zero.
                                    if (tracerouteFinishedCount == pingDomains.size) {
                                        tracerouteFinishedCount = 0
                                        K3Logger.d("网络检测域名traceroute完成");

                                        K3Logger.d(baiduTracerouteResult?.nodeResults);

                                        k3TracerouteTaskManager.stopTask()

                                        // The report is logged before the caller is told of
                                        // success, so the log exists once onFinish(true) arrives.
                                        logNetworkReport()

                                        callback!!.onFinish(true)
                                    }
                                } else {
                                    // A null traceroute result aborts the run: the counter is
                                    // reset, the task stopped, and failure reported; results
                                    // already stored stay in the fields.
                                    tracerouteFinishedCount = 0
                                    k3TracerouteTaskManager.stopTask()
                                    callback!!.onFinish(false)
                                }
                            }
                        })
                        k3TracerouteTaskManager.startTask()
                    }
                } else {
                    // A null ping result aborts before any traceroute: the counter is reset,
                    // pinging stops, and failure is reported.
                    pingFinishedCount = 0
                    k3PingTaskManager.stopTask()
                    callback!!.onFinish(false)
                }
            }
        })
        k3PingTaskManager.startTask()
    }

    /**
     * Builds one JSON object with net_type, operator_type, a "ping" array (reference host first,
     * then target) and a "traceroute" array in the same order, where each entry carries its hop
     * list under tr_info. With org.json, a null value passed to put leaves that key out of the
     * object.
     */
    private fun logNetworkReport() {
        val reportJsonObject = JSONObject()
        reportJsonObject.put("net_type", netType)
        reportJsonObject.put("operator_type", operatorType)

        // ping数据
        val domainJsonArray = JSONArray()
        val baiduJsonObj = JSONObject()

        baiduJsonObj.put("domain_name", baiduPingResult?.domain)
        baiduJsonObj.put("dns_resolved", baiduPingResult?.dnsResolved)
        baiduJsonObj.put("domain_ip4", baiduPingResult?.ipv4)
        baiduJsonObj.put("domain_ip6", baiduPingResult?.ipv6)
        baiduJsonObj.put("max_delay", baiduPingResult?.maxDelay)
        baiduJsonObj.put("min_delay", baiduPingResult?.minDelay)
        baiduJsonObj.put("avg_delay", baiduPingResult?.avgDelay)
        baiduJsonObj.put("loss_percent", baiduPingResult?.lossPercent)

        val k3JsonObj = JSONObject()

        k3JsonObj.put("domain_name", k3PingResult?.domain)
        k3JsonObj.put("dns_resolved", k3PingResult?.dnsResolved)
        k3JsonObj.put("domain_ip4", k3PingResult?.ipv4)
        k3JsonObj.put("domain_ip6", k3PingResult?.ipv6)
        k3JsonObj.put("max_delay", k3PingResult?.maxDelay)
        k3JsonObj.put("min_delay", k3PingResult?.minDelay)
        k3JsonObj.put("avg_delay", k3PingResult?.avgDelay)
        k3JsonObj.put("loss_percent", k3PingResult?.lossPercent)

        domainJsonArray.put(baiduJsonObj)
        domainJsonArray.put(k3JsonObj)

        reportJsonObject.put("ping", domainJsonArray)

        // 路由跳数据

        val routeDataJsonArray = JSONArray()
        val baiduJsonObj2 = JSONObject()

        baiduJsonObj2.put("domain_name", baiduTracerouteResult?.domain)
        baiduJsonObj2.put("domain_ip4", baiduTracerouteResult?.isIpv4)

        val baiduTracerouteResults = JSONArray()
        // Each hop node becomes one object, in list order, holding hop number, route and target
        // IPs, final-route flag, delay and status.
        baiduTracerouteResult?.nodeResults!!.forEach {
            val trObj = JSONObject()
            trObj.put("hop", it.hop)
            trObj.put("routeIp", it.routeIp)
            trObj.put("targetIp", it.targetIp)
            trObj.put("isFinalRoute", it.isFinalRoute)
            trObj.put("delay", it.delay)
            trObj.put("status", it.status)
            baiduTracerouteResults.put(trObj)
        }

        baiduJsonObj2.put("tr_info", baiduTracerouteResults)

        val k3JsonObj2 = JSONObject()

        k3JsonObj2.put("domain_name", k3TracerouteResult?.domain)
        k3JsonObj2.put("domain_ip4", k3TracerouteResult?.isIpv4)

        val k3TracerouteResults = JSONArray()
        // Same hop layout as the reference host, so the two tr_info arrays can be compared entry
        // by entry.
        k3TracerouteResult?.nodeResults!!.forEach {
            val trObj = JSONObject()
            trObj.put("hop", it.hop)
            trObj.put("routeIp", it.routeIp)
            trObj.put("targetIp", it.targetIp)
            trObj.put("isFinalRoute", it.isFinalRoute)
            trObj.put("delay", it.delay)
            trObj.put("status", it.status)
            k3TracerouteResults.put(trObj)
        }

        k3JsonObj2.put("tr_info", k3TracerouteResults)

        routeDataJsonArray.put(baiduJsonObj2)
        routeDataJsonArray.put(k3JsonObj2)

        reportJsonObject.put("traceroute", routeDataJsonArray)

        // The whole report goes out as a single string under the NET log mode.
        K3Logger.d(K3LogMode.NET, reportJsonObject.toString())
    }
}
