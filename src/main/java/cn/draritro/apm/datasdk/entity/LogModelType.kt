package cn.draritro.apm.datasdk.entity

/**
 * Log operation kinds; FLUSH_UPLOAD does FLUSH and UPLOAD together.
 */
enum class LogModelType {

    WRITE,          //写入
    FLUSH,          //清空
    UPLOAD,         //上报
    FLUSH_UPLOAD,   //清空并上报

    ;
}
