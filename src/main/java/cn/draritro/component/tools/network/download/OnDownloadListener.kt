package cn.draritro.component.tools.network.download

/**
 * 下载监听器
 */
interface OnDownloadListener {

    /**
     * 开始下载
     * @param fileSize 文件总大小 (byte)
     */
    fun start(fileSize: Long)

    /**
     * 下载中
     * @param completeSize 当前下载进度 (byte)
     * @param threadId 下载器id
     */
    fun downloading(completeSize: Long, threadId: Int)

    /**
     * 下载结束
     * @param url 下载地址
     */
    fun end(url: String)

    /**
     * 错误
     */
    fun error(msg: String)

}
