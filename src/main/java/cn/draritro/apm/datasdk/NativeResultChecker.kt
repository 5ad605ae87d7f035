/*
 * Turns result codes from the native packet layer into a log line and a boolean, with one function
 * for each stage: init, open, write and flush. Only -1010 and -1020 (init), -2010 (open), -4010
 * (write) and -5010 (flush) return true. Any other value logs an error and returns false, with
 * unknown codes logged by number. The object keeps no state, and @JvmStatic exposes each function
 * as a static method to Java callers.
 */
package cn.draritro.apm.datasdk

import kotlin.jvm.JvmStatic

object NativeResultChecker {


    @JvmStatic
    fun checkInitCode(code: Int): Boolean {
        // Both success codes return true; they differ only in the memory kind their log messages
        // name.
        when (code) {
            -1010 -> {
                Logger.debug("c init success, mmap内存")
                return true
            }
            -1020 -> {
                Logger.debug("c init success, 堆内存")
                return true
            }
            -1030 -> Logger.error("初始化失败，没有缓存")
            -1040 -> Logger.error("初始化失败，没有堆内存")
            -1050 -> Logger.error("初始化失败，初始化头失败")
            -1061 -> Logger.error("初始化失败，初始化公钥失败")
            -1062 -> Logger.error("初始化失败，公钥加密失败")
            -1063 -> Logger.error("初始化失败，base64失败")
            -1064 -> Logger.error("初始化失败，malloc分配失败")
            else -> Logger.error("初始化失败，code=$code")
        }
        return false
    }

    @JvmStatic
    fun checkOpenCode(code: Int): Boolean {
        if (code == -2010) {
            Logger.debug("c open success")
            return true
        } else if (code == -2020) {
            Logger.error("打开文件，可变参数错误")
        } else if (code == -2030) {
            Logger.error("打开文件zlib失败")
        } else if (code == -2040) {
            Logger.error("打开文件malloc失败")
        } else if (code == -2050) {
            Logger.error("打开文件没有初始化失败")
        } else if (code == -2060) {
            Logger.error("打开文件头失败")
        } else {
            Logger.error("打开文件失败，code=$code")
        }
        return false
    }

    @JvmStatic
    fun checkWriteCode(code: Int): Boolean {
        if (code == -4010) {
            Logger.debug("c write success")
            return true
        } else if (code == -4020) {
            Logger.error("写入失败，可变参数错误")
        } else if (code == -4030) {
            Logger.error("写入失败，超过文件最大值")
        } else if (code == -4040) {
            Logger.error("写入失败，malloc失败")
        } else if (code == -4050) {
            Logger.error("写入头失败")
        } else {
            Logger.error("写入失败，code=$code")
        }
        return false
    }

    @JvmStatic
    fun checkFlushCode(code: Int): Boolean {
        if (code == -5010) {
            Logger.debug("c flush success")
            return true
        } else if (code == -5020) {
            Logger.error("初始化失败，日志flush不成功")
        } else if (code == -5030) {
            Logger.error("初始化失败，已经关闭flush日志")
        } else {
            Logger.error("flush日志失败，code=$code")
        }
        return false
    }


}
