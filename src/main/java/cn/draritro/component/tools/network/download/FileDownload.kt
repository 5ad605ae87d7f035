/*
 * Downloads one URL into a local file by splitting it into byte ranges that run as parallel
 * threads, keeping each range's progress through DownloadDao so that a later start() can resume.
 * start() runs InitThread on a pool thread. InitThread loads the saved ranges, or asks the server
 * for the size, preallocates the file and stores new range records. It then posts to the main
 * thread to launch a DownloadThread for each unfinished range. Each DownloadThread writes its
 * bytes into a memory-mapped region of the shared file, records progress in threadProgress and the
 * database, and reports progress to the listener. The state field is the shared switch: pause()
 * moves it away from Downloading, which stops every read loop.
 */
package cn.draritro.component.tools.network.download

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.thread.K3MainThreadExecutor
import cn.draritro.component.tools.thread.K3ThreadPoolUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.nio.channels.FileChannel

/**
 * 下载控制器，多线程分段下载文件，下载进度记录在本地数据库中
 */
class FileDownload(
    private val context: Context,
    private var threadCount: Int,
    private var url: String,
    private var savePath: String,
    private var fileName: String
) {
    /**
     * These are mutable and shared by every FileDownload instance, so changing one affects all
     * downloads that follow.
     */
    companion object {
        /**
         * In milliseconds. It is also the divisor in the speed formula, so reported speed is in
         * bytes per second only while callbacks really come about this far apart.
         */
        var DOWNLOADING_CALLBACK_INTERVAL: Long = 1000L   //下载更新回调间隔时间
        var UPDATE_DB_INVERVAL: Long = 2000L   //更新数据库间隔时间
        /**
         * In seconds; both connection sites multiply it by 1000 before passing it to
         * HttpURLConnection.
         */
        var CONNECTION_TIMEOUT: Int = 30   //连接超时,秒
    }

    /**
     * Set by InitThread, either from stored records or from the server's Content-Length. It is the
     * target that every completion check compares the summed progress against.
     */
    private var fileSize: Long = 0    //文件总大小
    /**
     * Indexed by threadId and written concurrently by every DownloadThread. It is recreated in
     * startDownloadThreads with the size of downloadInfoList, so thread ids must run from 0 to
     * size minus 1.
     */
    private var threadProgress: LongArray? = null  //各个线程下载进度

    private var lastCallbackSize: Long = 0   //上次回调数据大小，用于计算速度
    private var lastCallbackTime: Long = 0   //上次回调时间，用于计算速度
    /**
     * One entry per range. It is filled either from the database on resume or by prepareDownload
     * for a fresh download.
     */
    private var downloadInfoList: ArrayList<DownloadInfo?>? = null
    private var downloadListener: OnDownloadListener? = null
    private var startTime = 0L
    private var state = DownloadState.Ready  //默认准备下载
    /**
     * Set to null by pause() and on completion, so every later use goes through ?. and becomes a
     * no-op. start() creates a new instance before resuming.
     */
    private var dao: DownloadDao? = DownloadDaoImpl(context)

    //获取已经下载好的所有文件大小
    private fun getDownloadedSize(): Long {
        // Returns 0 before the first thread launch, when threadProgress is still null. Otherwise
        // it returns the sum of every range's bytes, including bytes restored from the database.
        if (null != threadProgress && threadProgress!!.isNotEmpty()) {
            var totalDownloadSize: Long = 0
            for (progress in threadProgress!!) {
                totalDownloadSize += progress
            }
            return totalDownloadSize
        }
        return 0
    }

    /**
     * 设置下载监听器
     */
    fun setOnDownloadListener(listener: OnDownloadListener?) {
        this.downloadListener = listener
    }

    /**
     * 开始下载
     */
    fun start() {
        // Rebuilds the DAO that pause() or completion closed, so that a resumed download can read
        // and write its records again.
        if (null == dao) {
            dao = DownloadDaoImpl(context)
        }
        //是否在下载
        if (state == DownloadState.Downloading) {
            return
        }
        K3ThreadPoolUtils.execute(InitThread())
    }

    /**
     * 暂停
     */
    fun pause() {
        // Sets no flag on the threads directly. Each DownloadThread checks state after every read
        // and leaves its loop once the value is no longer Downloading.
        K3Logger.d("下载->暂停下载")
        state = DownloadState.Pause
        dao?.close()
        dao = null
    }

    /**
     * 当前下载状态
     */
    val downloadState: DownloadState
        get() = state

    /**
     * 初始化下载信息，然后启动下载线程
     */
    inner class InitThread : Runnable {
        /**
         * On the resume path the size comes from the records and no network request is made. On
         * the fresh path prepareDownload fetches the size and creates the file.
         */
        override fun run() {
            //查询数据库，是否已存在下载信息
            downloadInfoList = dao?.queryDownloadInfoByUrl(url) as ArrayList<DownloadInfo?>?
            //本地已经存在下载信息，表示就算断点下载
            if (null != downloadInfoList && downloadInfoList!!.size > 0) {
                K3Logger.d("下载->$url：在本地数据库有${downloadInfoList!!.size}条下载数据")
                for (info in downloadInfoList!!) {
                    K3Logger.d(info.toString())
                    // Every record carries the same total, so the value from the last record is
                    // the one that remains.
                    fileSize = info!!.fileSize
                }
                val saveFilePath = savePath + File.separator + fileName
                val saveFile = File(saveFilePath)
                // Saved progress is useless without the partly written file, so the records are
                // dropped and the download starts again from zero.
                if (!saveFile.exists()) {
                    K3Logger.d("下载->$url：本地数据库有数据，但文件不存在，删除数据库记录，重新请求URL获取文件大小")
                    dao?.deleteDownloadInfoByUrl(url)
                    prepareDownload()
                    return
                }
                scheduleDownload()
                return
            }
            K3Logger.d("下载->$url：在本地数据库没有下载数据")
            prepareDownload()
        }

        /**
         * Runs on the pool thread. The order matters: get the size, preallocate the file, store
         * the ranges, then launch the threads.
         */
        private fun prepareDownload() {
            //获取文件大小
            fileSize = fetchFileSize(url)
            // A failed request, or a missing length of -1, lands here. The error is posted to the
            // main thread and no records are stored.
            if (fileSize <= 0) {
                K3MainThreadExecutor.execute { notifyUrlError(this@FileDownload) }
                return
            }
            var saveFile: File? = null
            var accessFile: RandomAccessFile? = null
            try {
                //根据文件路径和文件名声明文件
                val fileDir = File(savePath)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                saveFile = File(fileDir, fileName)
                // Any old file at this path is removed so that leftover bytes cannot mix with the
                // new download.
                if (saveFile.exists()) {
                    //首先删除文件
                    saveFile.delete()
                }
                //创建本地文件
                saveFile.createNewFile()
                // setLength preallocates the full size, so each thread can later map and write its
                // own region at any offset.
                accessFile = RandomAccessFile(saveFile, "rwd")
                accessFile.setLength(fileSize)
                K3Logger.d("下载->读取文件大小为：$fileSize")
            } catch (e: Exception) {
                e.printStackTrace()
                K3Logger.e("下载->操作本地文件异常：$e")
                K3MainThreadExecutor.execute { notifyFileError(this@FileDownload, e) }
            } finally {
                // Closing happens on both success and failure, and a failure while closing is only
                // logged.
                if (null != accessFile) {
                    try {
                        accessFile.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        K3Logger.e("下载->关闭文件异常：$e")
                    }
                }
            }
            //开始分段下载
            val size = if (fileSize % threadCount == 0L) fileSize / threadCount else fileSize / threadCount + 1
            downloadInfoList = ArrayList<DownloadInfo?>()
            for (i in 0 until threadCount) {
                val startPos = (i * size)
                var endPos: Long = startPos + size
                // Tracing fileSize 10 and size 4: thread 0 gets 0 to 3 and thread 1 gets 4 to 7.
                // For thread 2, 8+4=12 reaches fileSize, so its endPos is set to 10 rather than
                // decremented.
                if (endPos >= fileSize) {
                    endPos = fileSize
                } else {
                    endPos--
                }
                K3Logger.d("下载->文件分段，线程" + i + "，负责" + startPos + "--" + endPos)
                val downloadInfo = DownloadInfo(i, startPos, endPos, 0, fileSize, url)
                downloadInfoList?.add(downloadInfo)
            }
            // Records are stored before any thread starts, so a pause at any later point leaves
            // rows that the next start() can resume from.
            dao?.insert(downloadInfoList!!)
            scheduleDownload()
        }

        private fun scheduleDownload() {
            // Thread launch, the start callback and the state change all happen on the main thread
            // through K3MainThreadExecutor.
            K3MainThreadExecutor.execute { startDownloadThreads(this@FileDownload) }
        }

        /**
         * 获取文件大小
         */
        private fun fetchFileSize(u: String): Long {
            // Makes a GET request only to read Content-Length and the Location header. The
            // connection is disconnected without reading the body.
            var conn: HttpURLConnection? = null
            var responseCode = 0
            var fileSize: Long = 0
            var location: String? = null
            try {
                val url = URL(u)
                conn = url.openConnection() as HttpURLConnection
                //设置连接超时
                conn!!.connectTimeout = CONNECTION_TIMEOUT * 1000
                //设置请求头，模拟浏览器
                conn.requestMethod = "GET"
                conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*"
                )
                conn.setRequestProperty("Accept-Language", "zh-CN")
                conn.setRequestProperty("Referer", u)
                conn.setRequestProperty("Charset", "UTF-8")
                conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)"
                )
                conn.setRequestProperty("Connection", "Keep-Alive")
                conn.instanceFollowRedirects = true
                conn.connect()
                responseCode = conn.responseCode
                Log.v("commonsdk", "下载->初始化线程响应码：$responseCode")
                // contentLength is an Int and is -1 when the server sends no length. The caller
                // treats any value of 0 or below as a bad URL.
                fileSize = conn.contentLength.toLong()
                try {
                    location = conn.getHeaderField("Location")
                } catch (e: Exception) {
                    e.printStackTrace()
                    K3Logger.e("下载->获取网络文件大小异常：$e")
                }
            } catch (e: Exception) {
                // Any failure during the request reports a size of 0, so the caller posts the URL
                // error.
                fileSize = 0
                e.printStackTrace()
                K3Logger.e("下载->获取网络文件大小异常：$e")
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        K3Logger.e("下载->断开连接异常：$e")
                    }
                }
            }
            // Used when the connection returns a 301 or 302 instead of following it. The size is
            // then fetched again from the Location address, and each hop is one more recursive
            // call.
            if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && !location.isNullOrEmpty()) {
                return fetchFileSize(location)
            }
            return fileSize
        }

        private fun notifyUrlError(download: FileDownload) {
            download.downloadListener?.error("下载链接错误，无法获取下载文件大小")
        }

        private fun notifyFileError(download: FileDownload, e: Exception) {
            download.downloadListener?.error("下载->操作本地文件异常：$e")
        }

        /**
         * Runs on the main thread. It seeds threadProgress from the stored bytes of each range, so
         * speed and percent on resume include earlier work.
         */
        private fun startDownloadThreads(download: FileDownload) {
            if (download.downloadInfoList == null || download.downloadInfoList!!.size == 0) {
                download.downloadListener?.error("下载文件分段失败")
                return
            }
            // state is set to Downloading before any thread starts, because each read loop exits
            // at once when state is anything else.
            download.state = DownloadState.Downloading
            download.startTime = System.currentTimeMillis()
            download.downloadListener?.start(download.fileSize)
            download.threadProgress = LongArray(download.downloadInfoList!!.size)
            for (info in download.downloadInfoList!!) {
                if (info == null) continue
                download.threadProgress?.set(info.threadId, info.compeleteSize)
                // A range counts as unfinished while completeSize is below endPos minus startPos.
                // For the range 0 to 3 that means fewer than 3 stored bytes.
                if (info.compeleteSize < info.endPos - info.startPos) {
                    download.DownloadThread(info.threadId, info.startPos, info.endPos, info.compeleteSize, info.url)
                        .start()
                } else {
                    K3Logger.d("下载->线程" + info.threadId + "，已完成下载")
                    //所有线程下载都完成，则下载结束
                    if (download.getDownloadedSize() >= download.fileSize) {
                        download.state = DownloadState.End
                        //删除数据库记录
                        download.dao?.deleteDownloadInfoByUrl(download.url)
                        download.dao?.close()
                        download.dao = null
                        K3Logger.d("下载->下载结束，耗时" + (System.currentTimeMillis() - download.startTime) / 1000 + "秒")
                        download.downloadListener?.end("${download.savePath}${File.separator}${download.fileName}")
                        return
                    }
                }
            }
        }
    }

    /**
     * 下载线程
     */
    inner class DownloadThread(
        private val threadId: Int,
        private val startPos: Long,
        private val endPos: Long,
        private var completeSize: Long,
        private var url: String
    ) :
        Thread() {
        /**
         * Tracked per thread and starting at 0, so the first chunk read always writes progress to
         * the database.
         */
        private var lastDbUpdateTime: Long = 0

        override fun run() {
            //开始下载
            download(url)
        }

        /**
         * Resumes from startPos plus completeSize. It maps that region of the file, copies the
         * body into the mapping, and reports progress at the companion intervals.
         */
        private fun download(url: String) {
            var connection: HttpURLConnection? = null
            var randomAccessFile: RandomAccessFile? = null
            var `is`: InputStream? = null
            K3Logger.d("下载->线程" + threadId + "，startPos：" + (startPos + completeSize) + "，endPos：" + endPos)
            var responseCode = 0
            var location: String? = null
            try {
                val _url = URL(url)
                // On a WAP network the request is sent through an HTTP proxy at a fixed address on
                // port 80. Otherwise it connects directly.
                if (isWapNetwork(context)) {
                    val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("10.0.0.172", 80))
                    connection = _url.openConnection(proxy) as HttpURLConnection
                } else {
                    connection = _url.openConnection() as HttpURLConnection
                }
                //设置连接超时
                connection!!.connectTimeout = CONNECTION_TIMEOUT * 1000
                //设置请求头，模拟浏览器
                connection.requestMethod = "GET"
                connection.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*"
                )
                connection.setRequestProperty("Accept-Language", "zh-CN")
                connection.setRequestProperty("Referer", url)
                connection.setRequestProperty("Charset", "UTF-8")
                connection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)"
                )
                connection.setRequestProperty("Connection", "Keep-Alive")
                //设置下载起点和终点
                connection.setRequestProperty("Range", "bytes=" + (startPos + completeSize) + "-" + endPos)
                connection.instanceFollowRedirects = true
                connection.connect()
                responseCode = connection.responseCode
                location = connection.getHeaderField("Location");
                Log.v("commonsdk", "下载->下载线程响应码：$responseCode $location")
                //服务器未按Range返回分段数据时，只有从文件起点开始的线程可以写入
                if (responseCode == HttpURLConnection.HTTP_OK && startPos + completeSize > 0) {
                    throw IOException("服务器未返回分段数据，线程$threadId 无法写入")
                }
                //重定向时不下载，关闭连接后请求新地址
                if (responseCode != HttpURLConnection.HTTP_MOVED_PERM && responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                    //创建可设置位置的文件
                    val saveFile = File(savePath + File.separator + fileName)
                    randomAccessFile = RandomAccessFile(saveFile, "rwd")
                    //设置每条线程写入文件的位置
                    val channel = randomAccessFile.channel
                    // The mapped length is the response's Content-Length, counted from the resume
                    // offset, so the put calls write straight into this range's part of the
                    // preallocated file.
                    val map = channel.map(
                        FileChannel.MapMode.READ_WRITE, (startPos + completeSize),
                        connection.contentLength.toLong()
                    )
                    `is` = connection.inputStream
                    val buffer = ByteArray(1024 * 250)
                    var hasRead: Int = 0
                    // The loop ends at end of stream or as soon as pause(), or another thread
                    // finishing, moves state away from Downloading.
                    while ((`is`.read(buffer).also { hasRead = it } != -1) && this@FileDownload.state == DownloadState.Downloading) {
                        completeSize += hasRead
                        threadProgress?.set(threadId, completeSize)
                        //写入本地文件
                        map.put(buffer, 0, hasRead)
                        // lastCallbackTime and lastCallbackSize are shared by all threads, so
                        // usually one thread per interval reports. For example, 500000 new bytes
                        // over a 1000 ms interval gives a speed of 500000.
                        if (System.currentTimeMillis() - lastCallbackTime > DOWNLOADING_CALLBACK_INTERVAL) {
                            val totalDownloadedSize = getDownloadedSize()
                            val speed =
                                (totalDownloadedSize - lastCallbackSize) * 1000 / DOWNLOADING_CALLBACK_INTERVAL
                            // The percentage is computed from the total over all ranges. For
                            // example, 250 of 1000 bytes gives 25.
                            val progress = (100 * totalDownloadedSize / fileSize).toInt()
                            synchronized(this) {
                                lastCallbackSize = totalDownloadedSize
                                lastCallbackTime = System.currentTimeMillis()
                            }
                            K3MainThreadExecutor.execute {
                                notifyDownloading(
                                    this@FileDownload,
                                    speed,
                                    progress
                                )
                            }
                        }
                        //按间隔更新数据库
                        if (System.currentTimeMillis() - lastDbUpdateTime > UPDATE_DB_INVERVAL) {
                            lastDbUpdateTime = System.currentTimeMillis()
                            // This does nothing after pause(), because dao is then null. The bytes
                            // written since the last update are then read again on resume.
                            dao?.updateDownloadInfo(threadId, completeSize, this.url)
                        }
                    }
                    val totalDownloadedSize2 = getDownloadedSize()
                    K3Logger.d(
                        "下载->线程" + threadId + "，完成下载："
                                + completeSize + " / " + (endPos - startPos)
                                + "，总进度：" + totalDownloadedSize2 + " / "
                                + this@FileDownload.fileSize
                    )

                    //所有线程下载都完成，则下载结束
                    if (totalDownloadedSize2 >= this@FileDownload.fileSize) {
                        this@FileDownload.state = DownloadState.End
                        //删除数据库记录
                        this@FileDownload.dao?.deleteDownloadInfoByUrl(this@FileDownload.url)
                        this@FileDownload.dao?.close()
                        this@FileDownload.dao = null
                        Log.v("commonsdk", "下载->下载结束，耗时" + (System.currentTimeMillis() - startTime) / 1000 + "秒")
                        K3MainThreadExecutor.execute {
                            notifyFinished(
                                this@FileDownload,
                                totalDownloadedSize2
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                K3Logger.e("下载异常：$e")
                // Progress up to the failure is saved so that the next start() sends a Range
                // request from this point.
                dao?.updateDownloadInfo(threadId, completeSize, this.url)
            } finally {
                try {
                    randomAccessFile?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    K3Logger.e("下载关闭文件异常：$e")
                }
                try {
                    `is`?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    K3Logger.e("下载关闭输入流异常：$e")
                }
                try {
                    connection?.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    K3Logger.e("下载断开连接异常：$e")
                }
            }
            // The cleanup has already run in the finally block. This then repeats the same range
            // request against the Location address with the current completeSize.
            if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && !location.isNullOrEmpty()) {
                download(location)
            }
        }

        private fun notifyDownloading(download: FileDownload, totalSpeed: Long, progress: Int) {
            download.downloadListener?.downloading(totalSpeed, progress)
        }

        /**
         * A final downloading call with 100 is sent before end, so listeners always see full
         * progress before the file path arrives.
         */
        private fun notifyFinished(download: FileDownload, totalDownloadedSize: Long) {
            if (download.downloadListener != null) {
                val speed2 =
                    (totalDownloadedSize - download.lastCallbackSize) * 1000 / DOWNLOADING_CALLBACK_INTERVAL
                download.downloadListener?.downloading(speed2, 100)
                download.downloadListener?.end("${download.savePath}${File.separator}${download.fileName}")
            }
        }
    }

    //判断是否是wap网络
    private fun isWapNetwork(context: Context): Boolean {
        // Returns true only when the active network's extra info names one of the three WAP access
        // points, compared case-insensitively. It returns false when there is no active network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isWapNetwork: Boolean = false
        val info = manager.activeNetworkInfo
        if (info != null) {
            val netMode = info.extraInfo
            //如果是3gnet,uninet为非wap网络
            if (null != netMode && (netMode.equals("cmwap", ignoreCase = true) || netMode.equals("3gwap", ignoreCase = true)
                        || netMode.equals("uniwap", ignoreCase = true))
            ) {
                isWapNetwork = true
            } else {
                isWapNetwork = false
            }
        }
        return isWapNetwork
    }
}
