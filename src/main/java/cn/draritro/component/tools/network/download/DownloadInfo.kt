/*
 * Holds one download thread's progress row: the byte range it covers, bytes done, total file size
 * and source URL.
 */
package cn.draritro.component.tools.network.download

data class DownloadInfo(
    var threadId: Int = 0, //下载器id
    var startPos: Long = 0, //开始位置
    var endPos: Long = 0, //完成位置
    var compeleteSize: Long = 0,//完成度
    var fileSize: Long=0,  //文件总大小
    var url: String = ""  //下载路径
){
 override fun toString(): String {
  return "DownloadInfo(threadId=$threadId, startPos=$startPos, endPos=$endPos, compeleteSize=$compeleteSize, fileSize=$fileSize, url=$url)"
 }
}
