/*
 * An immutable settings object, apart from packetDirPath, that is built through the nested
 * Builder. The builder starts with defaults, and each setter overwrites one value and returns the
 * builder so calls can be chained. build copies the current values into a new config, so later
 * setter calls do not change configs that were already built. No value is range-checked, so zero,
 * negative or null settings pass through as given.
 */
package cn.draritro.apm.datasdk

import android.content.Context
import android.text.TextUtils
import cn.draritro.apm.datasdk.entity.PackageInfo

/**
 * All values are fixed at construction except packetDirPath, which is a var and can still be
 * reassigned after build.
 */
class K3DataConfig constructor(
    val context: Context?,
    val packageInfo: PackageInfo?,
    val isDebug: Boolean,
    val debugTag: String,
    val realTimeSendQueueMaxSize: Int,//实时发送的队列大小
    val realTimeSendThreadCount: Int,//实时发送线程数
    val logQueueMaxSize: Int,//日志队列大小
    var packetDirPath: String?,//包文件路径
    val packetFileName: String?,//包文件名称
    val packetFileMaxSize: Int,//包得最大容量
    val packetTimeout: Int
) {

    /**
     * Calling build without any setters gives these defaults: debug off, tag "DataSdk", a send
     * queue of 500, one send thread, a log queue of 200, file name "runlog", a 20MB cap, timeout
     * 0, and null for context, package info and directory.
     */
    class Builder {
        private var mContext: Context? = null
        private var mPackageInfo: PackageInfo? = null
        private var mDebug = false
        private var mDebugTag: String = "DataSdk"


        /**
         * 实时发送的队列大小
         */
        private var mRealTimeSendQueueMaxSize: Int = 500

        /**
         * 实时发送的固定线程个数
         */
        private var mRealTimeSendThreadCount = 1

        private var mLogQueueMaxSize = 200

        /**
         * 包文件路径
         */
        private var mPacketDirPath: String? = null

        /**
         * 包文件的名称
         */
        private var mPacketFileName: String? = "runlog"

        /**
         * 包文件最大大小（默认20MB）
         */
        private var mPacketFileMaxSize = 1024 * 1024 * 20

        /**
         * 包超时时间
         */
        private var mPacketTimeout = 0

        fun setContext(context: Context?): Builder {
            mContext = context
            return this
        }

        fun setPackageInfo(packageInfo: PackageInfo?): Builder {
            mPackageInfo = packageInfo
            return this
        }


        fun setDebug(debug: Boolean): Builder {
            mDebug = debug
            return this
        }

        fun setDebugTag(debugTag: String): Builder {
            mDebugTag = debugTag
            return this
        }

        /**
         * 实时发送的队列大小
         */
        fun setRealTimeSendQueueMaxSize(queueMaxSize: Int): Builder {
            mRealTimeSendQueueMaxSize = queueMaxSize
            return this
        }

        /**
         * 实时发送的固定线程个数
         */
        fun setRealTimeSendThreadCount(threadCount: Int): Builder {
            mRealTimeSendThreadCount = threadCount
            return this
        }

        fun setLogQueueMaxSize(logQueueMaxSize: Int): Builder {
            mLogQueueMaxSize = logQueueMaxSize
            return this
        }

        fun setPacketDirPath(packetDirPath: String?): Builder {
            mPacketDirPath = packetDirPath
            return this
        }

        fun setPacketFileName(packetFileName: String?): Builder {
            // A null or empty name is ignored, so the "runlog" default or an earlier non-empty
            // name is kept; this is the only setter that filters its input.
            if (!TextUtils.isEmpty(packetFileName)) {
                mPacketFileName = packetFileName
            }
            return this
        }

        /**
         * The default is 1024 * 1024 * 20 = 20,971,520, which the field comment calls 20MB.
         */
        fun setPacketFileMaxSize(packetFileMaxSize: Int): Builder {
            mPacketFileMaxSize = packetFileMaxSize
            return this
        }

        fun setPacketTimeout(packetTimeout: Int): Builder {
            mPacketTimeout = packetTimeout;
            return this
        }

        /**
         * Each call makes a new instance from the builder's current fields, so one builder can
         * produce several configs.
         */
        fun build(): K3DataConfig {
            return K3DataConfig(
                mContext,
                mPackageInfo,
                mDebug,
                mDebugTag,
                mRealTimeSendQueueMaxSize,
                mRealTimeSendThreadCount,
                mLogQueueMaxSize,
                mPacketDirPath,
                mPacketFileName,
                mPacketFileMaxSize,
                mPacketTimeout
            )
        }


    }
}
