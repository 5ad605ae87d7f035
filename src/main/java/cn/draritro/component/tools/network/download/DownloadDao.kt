/*
 * Declares storage for per-thread download progress rows, looked up by URL and updated by thread
 * id plus URL.
 */
package cn.draritro.component.tools.network.download

interface DownloadDao {

    fun insert(infoList: List<DownloadInfo?>?)

    fun queryDownloadInfoByUrl(url: String?): ArrayList<DownloadInfo>?

    fun updateDownloadInfo(threadId: Int, compeleteSize: Long, url: String?)

    fun close()

    fun deleteDownloadInfoByUrl(url: String?)
}
