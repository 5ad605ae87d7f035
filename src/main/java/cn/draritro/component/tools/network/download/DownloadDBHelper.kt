/*
 * Creates the SQLite database that stores one row per download thread: its byte range, bytes
 * completed, total file size and URL, so progress can be read back later.
 */
package cn.draritro.component.tools.network.download

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DownloadDBHelper(context: Context) : SQLiteOpenHelper(context, "kkk_tools_download.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        //下载信息 tab
        val sqlDownloadInfo =
            "create table download_info(_id integer primary key autoincrement, thread_id integer, url text, start_pos integer, end_pos integer, compelete_size integer, file_size integer)"
        db.execSQL(sqlDownloadInfo)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table instead of migrating it, so all saved progress is
        // discarded on upgrade.
        db.execSQL("drop table if exists download_info")
        val sqlDownloadInfo =
            "create table download_info(_id integer primary key autoincrement, thread_id integer, url text, start_pos integer, end_pos integer, compelete_size integer, file_size integer)"
        db.execSQL(sqlDownloadInfo)
    }

    companion object

}
