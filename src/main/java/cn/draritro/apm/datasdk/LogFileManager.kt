/*
 * Contract for a file-backed log store that opens, writes, flushes and uploads log files and
 * reports status.
 */
package cn.draritro.apm.datasdk

interface LogFileManager {
    fun init(dir: String?, maxCount: Int)
    fun setDebug(debug: Boolean)
    fun openFile(timestamp: String?)
    fun writeLog(message: String)
    fun upload()
    fun flush()
    fun getCurrentFilePath(): String?
    fun getPendingCount(): Int
}
