package cn.draritro.apm.datasdk

/**
 * @Description 实时发送包<br>
 */
open class RealTimeSendModel {
    /**
     * Every field defaults to null. The class is open so callers can subclass it.
     */
    var dataBytes: ByteArray? = null
    var url: String? = null
    var response: IResponse? = null
    var realTimeSendRunnable: Runnable? = null
}
