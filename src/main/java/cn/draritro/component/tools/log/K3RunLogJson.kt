/*
 * Mutable holder for one run log record, filled by K3RunLogManager and passed to ISender. Its
 * fields are var, and K3RunLogManager rewrites utma on buffered records before sending them;
 * toString lists every field.
 */
package cn.draritro.component.tools.log

class K3RunLogJson(
    // 会话ID
    var trace_id: String,
    // 用户ID
    var user_id: String,
    // utm_a 即玩家进入游戏的入口
    var utma: String,
    // 操作标签
    var log_label: String,
    // 请求标签
    var request_label: String,
    // 日志内容
    var content: String,
    // 客户端时间(事件发生时间)
    var client_ts: Long,
    // 公共层版本号
    var common_version: String,
    // sdk版本号
    var platform_version: String,
    // 游戏版本号
    var app_version: String,
    // 动作ID
    var action_id: String,
    // 是否写入到本地
    var isFlush2File: Boolean,
    // 是否上传到后台
    var isFlush2Server: Boolean
) {
    override fun toString(): String {
        return "K3RunLogJson(trace_id='$trace_id', user_id='$user_id', utma='$utma', log_label='$log_label', request_label='$request_label', content='$content', client_ts=$client_ts, common_version='$common_version', platform_version='$platform_version', app_version='$app_version', action_id='$action_id', isFlush2File=$isFlush2File, isFlush2Server=$isFlush2Server)"
    }
}
