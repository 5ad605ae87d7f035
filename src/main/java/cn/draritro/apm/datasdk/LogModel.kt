package cn.draritro.apm.datasdk

import cn.draritro.apm.datasdk.entity.LogModelType

/**
 * 日志处理模型
 * @property type LogModelType
 * @property content String
 */
data class LogModel(var type: LogModelType, var content : String="")
