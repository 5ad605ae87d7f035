/*
 * Stores download progress in the download_info table through DownloadDBHelper, with one row per
 * thread and URL. Rows are inserted as a list. Each thread's completed size is updated on its own.
 * Rows are read back or deleted as a group by URL, and close releases the helper's database.
 */
package cn.draritro.component.tools.network.download

import android.content.Context

/**
 * 下载信息 dao 层
 */
class DownloadDaoImpl(context: Context) : DownloadDao {
    private val dbHelper = DownloadDBHelper(context)

    override fun insert(infoList: List<DownloadInfo?>?) {
        // A null list inserts nothing, and null entries inside it are skipped one by one.
        if (infoList == null) {
            return
        }
        dbHelper.writableDatabase.apply {
            infoList.forEach {
                if (it == null) {
                    return@forEach
                }
                execSQL(
                    "insert into download_info(thread_id,start_pos, end_pos,compelete_size,file_size,url) values (?,?,?,?,?,?)",
                    arrayOf(
                        it.threadId,
                        it.startPos,
                        it.endPos,
                        it.compeleteSize,
                        it.fileSize,
                        it.url
                    )
                )
            }
        }
    }

    override fun queryDownloadInfoByUrl(url: String?): ArrayList<DownloadInfo>? {
        if (url == null) {
            return null
        }
        val infoList = ArrayList<DownloadInfo>()
        // The column order in this select fixes the indices 0 to 5 read below.
        val cursor = dbHelper.writableDatabase.rawQuery(
            "select thread_id, start_pos, end_pos, compelete_size, file_size, url from download_info where url=?",
            arrayOf(url)
        )
        while (cursor.moveToNext()) {
            val info = DownloadInfo().apply {
                threadId = cursor.getInt(0)
                startPos = cursor.getLong(1)
                endPos = cursor.getLong(2)
                compeleteSize = cursor.getLong(3)
                fileSize = cursor.getLong(4)
                this.url = cursor.getString(5)
            }
            infoList.add(info)
        }
        cursor.close()
        // Returns null only for a null URL, while an unknown URL yields an empty list.
        return infoList
    }

    override fun updateDownloadInfo(threadId: Int, compeleteSize: Long, url: String?) {
        val sql = "update download_info set compelete_size=? where thread_id=? and url=?"
        // Only the row matching both thread id and URL changes; with no match nothing is written.
        dbHelper.writableDatabase.execSQL(sql, arrayOf(compeleteSize, threadId, url))
    }

    override fun close() {
        dbHelper.close()
    }

    override fun deleteDownloadInfoByUrl(url: String?) {
        dbHelper.writableDatabase.delete("download_info","url=?", arrayOf(url))
    }

}
