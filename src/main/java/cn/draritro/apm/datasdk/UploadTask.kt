/*
 * Wraps one HttpClient.send call in a Runnable so that it can run on another thread.
 */
package cn.draritro.apm.datasdk

import java.util.HashMap

/**
 * 上传任务
 */
internal class UploadTask(val url: String?, val data: ByteArray?, var headers: HashMap<String, String>?, var callback: IResponse?): Runnable {
    override fun run() {
        HttpClient.send(url, data, headers, callback)
    }
}
