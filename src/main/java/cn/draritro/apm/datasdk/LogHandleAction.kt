/*
 * Buffers log text in a native-backed packet store and uploads it through the Aliyun SLS producer
 * client once report credentials arrive. initConfig prepares the packet directory and store,
 * installs the token callback and requests the report config. A successful token result either
 * builds the producer client, replaying any upload deferred meanwhile, or resets its security
 * token. handleLogModel handles one model per call: writes accumulate an estimated byte count,
 * flushes happen on request or past 100 KiB, and uploads split the current packet file into
 * batches added as log records. onSendResult counts the batches down, calls packetStore.upload()
 * once all succeed, and refetches the token on authorization failures.
 */
package cn.draritro.apm.datasdk

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.draritro.apm.datasdk.datacenter.DataCenterEventAgent
import cn.draritro.apm.datasdk.entity.LogModelType
import cn.draritro.apm.datasdk.protocol.ProtocolNativeImpl
import cn.draritro.component.tools.log.K3LogIDUtils
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import java.io.File

/**
 *
 * 负责处理写入和上传日志文件
 *
 *
 * 需要处理的事：
 *
 * 1.向服务器请求ali日志配置需要的参数。
 * 请求返回结果重试机制：失败重试，最大重试3次，每次间隔10s
 * 2.初始化数据。init
 * 3.日志写入到c
 * 4.日志上报到ali
 * 5.处理上报ali结果，如果上报失败，需要刷新token。
 *
 *
 */
class LogHandleAction {

    /**
     * Set only by initConfig; while it is null, handleLogModel ignores every model.
     */
    var config: K3DataConfig? = null
        private set
    // 累计写入的字节数，超过刷新点则刷新
    private var writtenBytes = 0
    /**
     * Stays null until initAliyunSdk succeeds; until then sendPacketLog returns at once and
     * handleLogModel records the upload request in pendingSend instead.
     */
    private var producerClient: LogProducerClient? = null
    /**
     * If either this or producerClient is null, the next good token result builds the SDK instead
     * of resetting the token on it.
     */
    private var producerConfig: LogProducerConfig? = null
    /**
     * Last GameInfo applied to the SDK, compared against new token results to skip unchanged ones.
     */
    private var aliConfig: GameInfo? = null
    /**
     * Remembers an upload requested before the client existed; resetSecurityToken consumes it
     * once, right after building the SDK.
     */
    private var pendingSend = false
    /**
     * Copied from packetFileMaxSize; after a flush, an upload starts when the store's pending
     * count exceeds it.
     */
    private var flushThreshold = 0

    /**
     * 100 shl 10 = 102,400; an estimated writtenBytes above this forces a flush.
     */
    private val maxUnflushedBytes = 100 shl 10
    /**
     * 每批发送的最大字符数
     */
    private val batchBytes = 4*100 shl 10
    /**
     * True from the start of batching until onSendResult sees every batch succeed; while set,
     * flushes are skipped and new sends are refused.
     */
    @Volatile
    private var sending = false
    /**
     * Batches still awaiting a successful result; decremented once per OK callback.
     */
    @Volatile
    private var pendingBatchCount = 0
    /**
     * Reset by fetchSecurityToken; the callback's retries increment it without resetting, so one
     * fetch gets at most 3 delayed retries.
     */
    private var retryCount = 0


    /**
     * Cleared on the first authorization failure so that several failing batches trigger only one
     * token fetch; any OK result sets it again.
     */
    @Volatile
    private var sendReady = true

    private var callback: SecurityTokenCallback? = null

    /**
     * Must be initialised and opened by initConfig before handleLogModel writes to it.
     */
    private val packetStore: LogFileManager = ProtocolNativeImpl.newInstance()


    //================================= 网络请求阿里云日志上报配置 =====================================//

    /**
     * 请求阿里云日志上报配置，初始化及token失效时调用。
     */
    private fun fetchSecurityToken() {
        // 为重试次数赋值
        retryCount = 0
        // config!! throws if this runs before initConfig has stored a config.
        DataCenterReporter.fetchReportConfig(config!!.packageInfo, callback)
    }

    /**
     * Reads the whole current packet file into memory and hands it to the producer in batches;
     * results arrive asynchronously in onSendResult.
     */
    private fun sendPacketLog() {
        Logger.debug("sendPacketLog")
        if (producerClient == null) {
            return
        }
        val logPath = packetStore.getCurrentFilePath()
        if (TextUtils.isEmpty(logPath)) {
            Logger.debug("sendPacketLog fail, logPath return empty")
            return
        }
        val logFile = File(logPath)
        if (!logFile.exists() || !logFile.isFile) {
            Logger.debug("sendPacketLog fail, logFile not exist or is not file")
            return
        }
        // Refuses a second round while batches from the first are still outstanding, so the same
        // file text is not queued twice.
        if (sending) {
            Logger.debug("sendPacketLog fail, cause sending")
            return
        }
        sending = true
        val logContent = logFile.readText()
        // Ceiling division; for example, 1,000,000 characters give 2 full batches plus a remainder
        // of 180,800, so 3 batches.
        pendingBatchCount = if (logContent.length % batchBytes == 0) {
            logContent.length / batchBytes
        } else {
            logContent.length / batchBytes + 1
        }
        // An empty file produces no batches and so no result callback, so sending must be cleared
        // here.
        if (pendingBatchCount == 0) {
            sending = false
            return
        }
        //分批发送
        var lastPos = 0
        var pos = 0
        for (i in 0 until pendingBatchCount) {
            // pos is the 1-based batch number; only the last batch runs to the end of the text, so
            // 1,000,000 characters split as 0–409,600, 409,600–819,200 and 819,200–1,000,000.
            pos++
            if(i == 0){
                lastPos = 0
            }
            val targetPos =
                if (pos == pendingBatchCount) {
                    logContent.length
                } else {
                    lastPos + batchBytes
                }
            Logger.debug("分批发送，第 $pos 批，总批数：$pendingBatchCount")
            val content = logContent.substring(lastPos, targetPos)
            addLogRecord(content)
            lastPos = targetPos
        }
    }

    /**
     * APP退出的时候调用，可以释放一些资源
     */
    fun destroy() {
        // Only forwards to DataCenterEventAgent; the producer client and packet store are not
        // touched here.
        DataCenterEventAgent.onDestroy()
    }

    //================================= 业务处理 =====================================//

    fun initConfig(config: K3DataConfig?) {
        if (config == null) {
            return
        }
        this.config = config
        // With no configured directory, files go under the app's filesDir in k3log.
        if (TextUtils.isEmpty(config.packetDirPath)) { // 使用默认路径
            config.packetDirPath = config.context?.filesDir?.absolutePath + "/k3log"
        }
        Logger.debug("HandleLogAction init. packetDirPath：" + config.packetDirPath)
        val packetFileDirectory = File(config.packetDirPath)
        if (!packetFileDirectory.exists()) {
            packetFileDirectory.mkdirs()
        }
        flushThreshold = config.packetFileMaxSize
        packetStore.setDebug(config.isDebug)
        // The store is sized at twice packetFileMaxSize, while uploads start once the pending
        // count passes packetFileMaxSize itself.
        packetStore.init(config.packetDirPath, config.packetFileMaxSize * 2)
        packetStore.openFile(config.packetFileName)
        // Success hands the config to resetSecurityToken; failure or a null config schedules up to
        // 3 more requests, 10 s apart.
        callback = object : SecurityTokenCallback {
            override fun onTokenResult(isSucceed: Boolean, aliConfig: GameInfo?) {
                if (isSucceed && aliConfig != null) {
                    resetSecurityToken(aliConfig)
                } else { // 请求失败，最多重试3次，每次间隔10s
                    if (retryCount < 3) {
                        retryCount++
                        Handler(Looper.getMainLooper()).postDelayed({
                            DataCenterReporter.fetchReportConfig(this@LogHandleAction.config!!.packageInfo, callback)
                        }, 10000)
                    }
                }
            }
        }
        fetchSecurityToken()
    }

    /**
     * Steps run in the order write, flush, upload, so FLUSH_UPLOAD flushes before sending and a
     * write can trigger both of the later steps in the same call.
     */
    fun handleLogModel(logModel: LogModel?) {
        if (config == null || logModel == null) {
            return
        }
        // 处理写
        if (logModel.type === LogModelType.WRITE) {
            packetStore.writeLog(logModel.content)
            // Each character is counted as 3 bytes; for example, after 34,134 characters the
            // estimate is 102,402, which passes the 102,400 limit.
            writtenBytes = writtenBytes + logModel.content.length * 3
        }
        // 处理flush， writtenBytes > maxUnflushedBytes 刷新一次。
        var needUpload = false
        if (logModel.type === LogModelType.FLUSH || logModel.type === LogModelType.FLUSH_UPLOAD || writtenBytes > maxUnflushedBytes) {
            Logger.debug("刷新日志")
            // While a send is in flight the flush is skipped and writtenBytes is kept, so a later
            // model retries it.
            if (!sending) {
                packetStore.flush()
                writtenBytes = 0
                // 单个包大小符合条件，触发上传逻辑
                needUpload = packetStore!!.getPendingCount() > flushThreshold
            }
        }
        // 处理upload
        if (logModel.type === LogModelType.UPLOAD || logModel.type === LogModelType.FLUSH_UPLOAD || needUpload) {
            Logger.debug("上传日志")
            // Without a client the request is only remembered; resetSecurityToken sends once the
            // SDK exists.
            if (producerClient != null) {
                sendPacketLog()
            } else {
                pendingSend = true
            }
        }
    }

    /**
     * Adds one log holding SdkState's identifiers plus the batch text as content; nothing is added
     * when packageInfo is null.
     */
    private fun addLogRecord(content: String?) {
        val sdkStatus = SdkState
        if (sdkStatus.packageInfo == null) {
            return
        }
        val logItem = Log()
        logItem.putContent("common_version", sdkStatus.packageInfo?.fuseVersion)
        logItem.putContent("platform_version", sdkStatus.packageInfo?.channelVersion)
        logItem.putContent("package_id", sdkStatus.packageInfo?.packageId)
        logItem.putContent("game_id", sdkStatus.packageInfo?.gameId)
        logItem.putContent("channel_id", sdkStatus.packageInfo?.channelId.toString())
        // Appending "" turns a null value into the text "null" instead of leaving the field out.
        logItem.putContent("app_version", sdkStatus.deviceInfo?.model + "")
        logItem.putContent("utma", sdkStatus.deviceInfo?.token + "")
        logItem.putContent("user_id", sdkStatus.userInfo?.userId + "")
        logItem.putContent("trace_id", K3LogIDUtils.sessionID)
        logItem.putContent("oaid", sdkStatus.deviceInfo?.getOaid2() + "")
        logItem.putContent("content", content)
        Logger.error("utma=" + sdkStatus.deviceInfo?.token + "")
        producerClient?.addLog(logItem, 1)
    }

    /**
     * Validates a fetched config, then builds the SDK on first use or updates the token on an
     * existing one.
     */
    private fun resetSecurityToken(config: GameInfo?) {
        Logger.debug("resetSecurityToken")
        if (config == null) {
            Logger.error("resetSecurityToken config is null")
            return
        }
        // All six fields must be non-empty, or the result is discarded and the SDK is left
        // unchanged.
        if (TextUtils.isEmpty(config.appId) ||
            TextUtils.isEmpty(config.channelId) ||
            TextUtils.isEmpty(config.gameId) ||
            TextUtils.isEmpty(config.serverId) ||
            TextUtils.isEmpty(config.playerId) ||
            TextUtils.isEmpty(config.extraInfo)
        ) {
            Logger.error("resetSecurityToken config params has null")
            return
        }
        // replace rewrites every occurrence of "http:" in appId, not only the leading one.
        if (config.appId!!.startsWith("http:")) {
            config.appId = config.appId?.replace("http:", "https:")
        }
        if (producerClient == null || producerConfig == null) {
            Logger.error("resetSecurityToken -> initAliyunSdk ")
            // Returns after building, so a freshly created SDK is never also passed through the
            // token-change check below.
            initAliyunSdk(this.config, config)
            if (pendingSend) {
                pendingSend = false
                sendPacketLog()
            }
            return
        }
        // Only serverId, playerId and extraInfo are compared and applied; changes to appId,
        // channelId or gameId have no effect once the SDK exists.
        if (aliConfig != null) {
            if (TextUtils.equals(config.serverId, aliConfig?.serverId) &&
                TextUtils.equals(config.playerId, aliConfig?.playerId) &&
                TextUtils.equals(config.extraInfo, aliConfig?.extraInfo)
            ) {
                // token没有变化，不给阿里sdk设置
                return
            }
        }
        Logger.error("resetSecurityToken success")
        producerConfig?.resetSecurityToken(config.serverId, config.playerId, config.extraInfo)
        aliConfig = config
    }

    /**
     * Creates the SDK's persistent file, cacheDir/aliLog/log, before building the producer config
     * that points at it.
     */
    private fun initAliyunSdk(config: K3DataConfig?, aliConfig: GameInfo?) {
        Logger.debug("initAliyunSdk")
        if (config == null || aliConfig == null) {
            return
        }
        if (config.context == null) {
            Logger.error("initAliyunSdk fail, K3DataConfig.context is null")
            return
        }
        val aliDirPath = config.context?.cacheDir?.absolutePath + "/aliLog"
        Logger.debug("initAliyunSdk->log dir path：$aliDirPath")
        val aliDirFile = File(aliDirPath)
        if (!aliDirFile.exists()) {
            aliDirFile.mkdirs()
        }
        val aliFilePath = "$aliDirPath/log"
        Logger.debug("initAliyunSdk->log file path：$aliFilePath")
        val aliFile = File(aliFilePath)
        if (!aliFile.exists()) {
            aliFile.createNewFile()
        }
        // If an exception is thrown before producerClient is assigned, it stays null, so the next
        // good token result comes back here.
        try {
            producerConfig = LogProducerConfig(
                config.context,
                aliConfig.appId,
                aliConfig.channelId,
                aliConfig.gameId,
                aliConfig.serverId, aliConfig.playerId,
                aliConfig.extraInfo
            )
            // Recorded for resetSecurityToken's change check.
            this.aliConfig = aliConfig
            producerConfig!!.setDropDelayLog(0)
            producerConfig?.setDropUnauthorizedLog(0)
            producerConfig?.setPersistentFilePath(aliFilePath)
            producerClient = LogProducerClient(producerConfig) { resultCode: Int, reqId: String?,
                                                                 errorMessage: String?, rawSize: Int,
                                                                 compressedSize: Int ->
                onSendResult(resultCode, reqId, errorMessage, rawSize, compressedSize)
            }
            Logger.debug("initAliyunSdk success")
        } catch (e: Exception) {
            Logger.debug("initAliyunSdk fail, exception: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Result codes other than OK, unauthorized and invalid parameters change nothing here.
     */
    private fun onSendResult(
        resultCode: Int, reqId: String?, errorMessage: String?,
        rawSize: Int, compressedSize: Int,
    ) {
        Logger.debug("aliyun send result：resultCode=$resultCode reqId=$reqId errorMessage=$errorMessage")
        val result = LogProducerResult.fromInt(resultCode)
        if (LogProducerResult.LOG_PRODUCER_OK == result) {
            sendReady = true
            // When the last outstanding batch succeeds, packetStore.upload() is called and sending
            // is cleared, which reopens flushing and sending.
            pendingBatchCount--
            if (sending && pendingBatchCount == 0) {
                Logger.debug("aliyun send packet success, delete packet")
                packetStore!!.upload()
                sending = false
            }
        } else if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result) {
            // Only the first failure in a round refetches the token; later failures find sendReady
            // already false.
            if (sendReady) { // 多批次发送不需要重复刷新token
                sendReady = false
                fetchSecurityToken()
            }
        }
    }


}
