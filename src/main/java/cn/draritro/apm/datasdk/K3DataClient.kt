/*
 * A static entry point that passes each call unchanged to a delegate, which is taken from
 * DataSdk.getInstance() when the object is first loaded. @JvmStatic lets Java call these as static
 * methods on the class. Each method reads the delegate when it is called, so assigning a new one
 * redirects every later call. The version string is a constant and does not depend on the
 * delegate.
 */
package cn.draritro.apm.datasdk

import android.app.Activity
import cn.draritro.apm.datasdk.entity.RoleInfo
import cn.draritro.apm.datasdk.entity.UserInfo

/**
 * @Description 数据Sdk客户端<br>
 */
object K3DataClient {

    /**
     * This field is public and mutable and is exposed to Java as a static field; while it is null,
     * every method below does nothing and reports nothing.
     */
    @JvmField
    var delegate: DataSdk? = (DataSdk.getInstance())

    /**
     * SDK版本
     *
     * @return String
     */
    val version: String
        get() = "1.3.0"

    /**
     * 初始化
     *
     * @param config K3DataConfig
     */
    @JvmStatic
    fun init(config: K3DataConfig?) {
        delegate?.init(config)
    }

    /**
     * 当用户同意协议的时候需要调用
     *
     * @param activity Activity
     */
    @JvmStatic
    fun onUserAgreed(activity: Activity?) {
        delegate?.onUserAgreed(activity)
    }

    /**
     * 当销毁的时候需要调
     */
    @JvmStatic
    fun onDestroy() {
        delegate?.onDestroy()
    }

    /**
     * 更新角色信息
     * 当用户切换角色或者更新信息的时候需要调用
     *
     * @param roleInfo RoleInfo
     */
    @JvmStatic
    fun updateRoleInfo(roleInfo: RoleInfo?) {
        // The update methods store nothing here; each passes its argument, including null, to the
        // delegate's setter.
        delegate?.setRoleInfo(roleInfo)
    }

    /**
     * 更新用户信息
     * 当用户登录或者更新信息的时候需要调用
     *
     * @param userInfo UserInfo
     */
    @JvmStatic
    fun updateUserInfo(userInfo: UserInfo?) {
        delegate?.setUserInfo(userInfo)
    }

    /**
     * 实时发送数据
     *
     * @param model RealTimeSendModel
     */
    @JvmStatic
    fun send(model: RealTimeSendModel?) {
        delegate?.send(model)
    }

    /**
     * 添加打印的日志到缓存日志文件中.
     *
     * @param content String
     */
    @JvmStatic
    fun addLog(content: String?) {
        delegate?.addLog(content)
    }

    /**
     * 将当前内存中的日志全部刷到磁盘中
     */
    @JvmStatic
    fun flushLog() {
        delegate?.flushLog()
    }

    /**
     * 上传日志，建议在恢复到前台的时候调用
     *
     */
    @JvmStatic
    fun uploadLog() {
        delegate?.uploadLog()
    }

    /**
     * 包含了flushLog()和uploadLog()
     */
    @JvmStatic
    fun flushAndUploadLog() {
        // This is sent as one delegate call; it does not call flushLog and then uploadLog from
        // here.
        delegate?.flushAndUploadLog()
    }
}
