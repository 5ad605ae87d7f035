/*
 * Holds one shared login session: getInstance lazily creates the shared object, setLoginInfo fills
 * it from another instance, and reset and release clear it to different depths. Every method that
 * changes userId or guid, copyNew included, then mirrors both into static fields of
 * K3NetworkCheckUtils, so the last of those calls decides what that class sees. toJson,
 * toJsonForJunhai and toJsonAuthCode build three different JSON views, renaming several fields
 * along the way. All fields are public @JvmField vars, so any code can write them without going
 * through these methods.
 */
package cn.draritro.gamesdk.base.entity

import cn.draritro.component.tools.log.K3Logger
import cn.draritro.component.tools.network.check.K3NetworkCheckUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor means instances come only from getInstance or copyNew.
 */
class CommonBackLoginInfo private constructor() {
    /**
     * Starts at 0, the value of login_success, so a never-filled instance reads as successful;
     * release sets it to -1, which is login_platform_fail.
     */
    @JvmField
    var statusCode: Int = 0
    /**
     * Raw user id, mirrored into K3NetworkCheckUtils.userID. toJson does not emit this field; it
     * sends cpUserId under the key userId instead.
     */
    @JvmField
    var userId: String = ""
    /**
     * toJson sends this value under the key userId.
     */
    @JvmField
    var cpUserId: String = ""
    @JvmField
    var guid: String = ""
    @JvmField
    var userName: String = ""
    @JvmField
    var timestamp: String? = null
    /**
     * Only release and toString touch sessionData; no copy method or JSON view carries it.
     */
    @JvmField
    var sessionData: JSONObject? = null
    @JvmField
    var platformChanleId: Int = 0
    @JvmField
    var hasCheck: Boolean = false
    /**
     * toJson serializes it and release clears it, but neither setLoginInfo nor copyNew copies it,
     * and reset leaves it alone.
     */
    @JvmField
    var isChangeUser: Boolean = false
    /**
     * Copied and printed, but toJson sends newSign under the key sign, not this field.
     */
    @JvmField
    var sign: String = ""
    /**
     * Only the two auth_code JSON views read this. reset clears it, while release, setLoginInfo
     * and copyNew leave it untouched.
     */
    @JvmField
    var authCode: String = ""
    @JvmField
    var channelToken: String = ""
    @JvmField
    var cpExt: JSONObject? = null
    /**
     * setLoginInfo and copyNew do not copy this field; reset and release both clear it.
     */
    @JvmField
    var extChannelResp: JSONObject? = null
    /**
     * toJson sends this value under the key sign.
     */
    @JvmField
    var newSign: String = ""
    @JvmField
    var isReward: Boolean = false
    @JvmField
    var isRegUser: Int = 0
    @JvmField
    var isRealname: Int = 0
    @JvmField
    var isBindPhone: Int = 0
    @JvmField
    var isBindPhoneChannel: Int = 0
    @JvmField
    var bindPhoneUrl: String = ""
    /**
     * Nullable: release sets null but reset sets an empty string, so any check for a missing phone
     * must handle both.
     */
    @JvmField
    var phone: String? = null
    @JvmField
    var isLogined: Boolean = false
    @JvmField
    var bdcpsAppId: String? = null
    @JvmField
    var bdcpsAppName: String? = null
    @JvmField
    var bdcpsTagId: String? = null
    @JvmField
    var loginRealNameCfgMode: Int = 0
    @JvmField
    var loginRealNameCfgShowCount: Int = 0
    /**
     * setLoginInfo copies this field, while copyNew copies guest_limit_msg instead; release clears
     * only this one.
     */
    @JvmField
    var guestLimitMsg: String = ""
    @JvmField
    var ext: String = ""
    @JvmField
    var isSkipRealname: Int = 0
    /**
     * toJson emits this under the key user_age.
     */
    @JvmField
    var age: Int = 0
    @JvmField
    var sex: Int = 0
    @JvmField
    var agreementState: Int = 0
    @JvmField
    var checkUserOver: Boolean = false
    @JvmField
    var reg_type: Int = 0
    /**
     * No method in this class reads, copies or clears the fields from heartbeat_enable through
     * login_real_name_close_msg, so they keep their values across reset and release.
     */
    @JvmField
    var heartbeat_enable: Int = 0
    @JvmField
    var heartbeat_interval: Int = 0
    @JvmField
    var realname_enable: Int = 0
    @JvmField
    var real_name_status: Int = 0
    @JvmField
    var guest_limit_msg: String = ""
    @JvmField
    var isYuYueOK: Boolean = false
    @JvmField
    var login_real_name_enable_manual: Int = 0
    @JvmField
    var login_real_name_close_msg: String = ""
    /**
     * toJson emits it, copyNew copies it, and reset and release clear it, yet setLoginInfo does
     * not copy it.
     */
    @JvmField
    var teenager_info: String = ""
    /**
     * Serialized under the key teenagerModeName; no method in this class assigns or clears it.
     */
    @JvmField
    var teenerModeName: String = ""

    /**
     * Clears the account-specific subset of fields. statusCode, userName, timestamp, sign,
     * channelToken, hasCheck, isChangeUser and every other unlisted field keep their values. It
     * then pushes the now-empty userId and guid to K3NetworkCheckUtils.
     */
    fun reset() {
        userId = ""
        cpUserId = ""
        guid = ""
        cpExt = null
        extChannelResp = null
        isBindPhone = 0
        newSign = ""
        authCode = ""
        phone = ""
        isRealname = 0
        isBindPhoneChannel = 0
        agreementState = 0
        checkUserOver = false
        isLogined = false
        reg_type = 0
        teenager_info = ""
        // userId was emptied above, so this log and the global below always receive an empty
        // string.
        K3Logger.d("设置静态变量userId=$userId")
        K3NetworkCheckUtils.userID = userId
        K3NetworkCheckUtils.guid = guid
    }

    /**
     * Builds the JSON handed out after login. Keys differ from field names: userId carries
     * cpUserId, and sign carries newSign. Because org.json drops a key whose put value is null, a
     * null timestamp, cpExt or extChannelResp leaves that key out rather than writing null.
     */
    fun toJson(): String {
        return JSONObject().apply {
            // The try sits inside apply, so if a put throws, the keys written before it still
            // appear in the returned string.
            try {
                put("statusCode", statusCode)
                put("userName", userName)
                put("userId", cpUserId)
                put("platformChanleId", platformChanleId)
                put("timestamp", timestamp)
                put("isChangeUser", isChangeUser)
                put("hasCheck", hasCheck)
                put("guid", guid)
                put("sign", newSign)
                put("cp_ext", cpExt)
                put("ext_channel_resp", extChannelResp)
                put("isReward", isReward)
                put("is_reg_user", isRegUser)
                put("user_age", age)
                put("agreementState", agreementState)
                put("teenager_info", teenager_info)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()
    }

    /**
     * Narrow view holding auth_code, the channel id, the extended channel response and the
     * teenager mode name. As in toJson, a null extChannelResp leaves ext_channel_resp out.
     */
    fun toJsonForJunhai(): String {
        return JSONObject().apply {
            try {
                put("auth_code", authCode)
                put("platformChanleId", platformChanleId)
                put("ext_channel_resp", extChannelResp)
                // The key is spelled teenagerModeName, while the field is teenerModeName.
                put("teenagerModeName", teenerModeName)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()
    }

    /**
     * Smallest view: only auth_code and teenagerModeName. Both come from non-null strings, so both
     * keys are always present.
     */
    fun toJsonAuthCode(): String {
        return JSONObject().apply {
            try {
                put("auth_code", authCode)
                put("teenagerModeName", teenerModeName)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()
    }

    /**
     * Copies the session fields from info into this object, then syncs the globals. It skips
     * sessionData, isChangeUser, authCode, extChannelResp, isReward, the bdcps fields, ext, sex,
     * checkUserOver, teenerModeName and every snake_case field, so those keep this object's
     * earlier values.
     */
    fun setLoginInfo(info: CommonBackLoginInfo) {
        statusCode = info.statusCode
        userId = info.userId
        cpUserId = info.cpUserId
        guid = info.guid
        userName = info.userName
        timestamp = info.timestamp
        platformChanleId = info.platformChanleId
        hasCheck = info.hasCheck
        sign = info.sign
        newSign = info.newSign
        channelToken = info.channelToken
        // This assigns the reference, so both objects share one mutable JSONObject; a later change
        // through either one shows in both.
        cpExt = info.cpExt
        isRegUser = info.isRegUser
        isRealname = info.isRealname
        isBindPhone = info.isBindPhone
        isBindPhoneChannel = info.isBindPhoneChannel
        bindPhoneUrl = info.bindPhoneUrl
        phone = info.phone
        isLogined = info.isLogined
        loginRealNameCfgMode = info.loginRealNameCfgMode
        loginRealNameCfgShowCount = info.loginRealNameCfgShowCount
        guestLimitMsg = info.guestLimitMsg
        isSkipRealname = info.isSkipRealname
        age = info.age
        agreementState = info.agreementState
        K3Logger.d("设置静态变量userId=$userId")
        K3NetworkCheckUtils.userID = userId
        K3NetworkCheckUtils.guid = guid
    }

    /**
     * Returns almost every field to its initial value, except statusCode, which becomes -1
     * (login_platform_fail). authCode, sex, checkUserOver, isYuYueOK, teenerModeName and the
     * snake_case fields other than reg_type and teenager_info survive.
     */
    fun release() {
        statusCode = -1
        userId = ""
        cpUserId = ""
        guid = ""
        userName = ""
        timestamp = null
        sessionData = null
        platformChanleId = 0
        hasCheck = false
        isChangeUser = false
        sign = ""
        channelToken = ""
        cpExt = null
        extChannelResp = null
        newSign = ""
        isReward = false
        isRegUser = 0
        isRealname = 0
        isBindPhone = 0
        isBindPhoneChannel = 0
        bindPhoneUrl = ""
        phone = null
        isLogined = false
        bdcpsAppId = null
        bdcpsAppName = null
        bdcpsTagId = null
        loginRealNameCfgMode = 0
        loginRealNameCfgShowCount = 0
        guestLimitMsg = ""
        ext = ""
        isSkipRealname = 0
        age = 0
        agreementState = 0
        reg_type = 0
        teenager_info = ""
        K3Logger.d("设置静态变量userId=$userId")
        K3NetworkCheckUtils.userID = userId
        K3NetworkCheckUtils.guid = guid
    }

    /**
     * Debug string listing more fields than any JSON view, including sessionData, authCode and
     * channelToken. Unlike toJson it shows the raw userId and sign, and string concatenation turns
     * a null timestamp into the text null.
     */
    override fun toString(): String {
        return "CommonBackLoginInfo{" +
                "statusCode=" + statusCode +
                ", userId='" + userId + '\'' +
                ", reg_type='" + reg_type + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", guid='" + guid + '\'' +
                ", userName='" + userName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sessionData=" + sessionData +
                ", platformChanleId=" + platformChanleId +
                ", hasCheck=" + hasCheck +
                ", isChangeUser=" + isChangeUser +
                ", sign='" + sign + '\'' +
                ", auth_code='$authCode'" +
                ", channelToken='" + channelToken + '\'' +
                ", cp_ext=" + cpExt +
                ", ext_channel_resp=" + extChannelResp +
                ", new_sign='" + newSign + '\'' +
                ", isReward=" + isReward +
                ", is_reg_user=" + isRegUser +
                ", is_realname=" + isRealname +
                ", is_bind_phone=" + isBindPhone +
                ", is_bind_phone_channel=" + isBindPhoneChannel +
                ", bind_phone_url='" + bindPhoneUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", isLogined=" + isLogined +
                ", bdcps_AppId='" + bdcpsAppId + '\'' +
                ", bdcps_AppName='" + bdcpsAppName + '\'' +
                ", bdcps_TagId='" + bdcpsTagId + '\'' +
                ", login_real_name_cfg_mode=" + loginRealNameCfgMode +
                ", login_real_name_cfg_show_count=" + loginRealNameCfgShowCount +
                ", guest_limit_msg='" + guestLimitMsg + '\'' +
                ", ext='" + ext + '\'' +
                ", is_skip_realname=" + isSkipRealname +
                ", age=" + age +
                ", agreementState=" + agreementState +
                ", teenager_info=" + teenager_info +
                '}'
    }

    companion object {
        /**
         * Lazily created shared instance, read and written only inside the synchronized
         * getInstance.
         */
        private var instance: CommonBackLoginInfo? = null

        /**
         * Codes for statusCode: release writes the -1 value, and a new instance starts at the 0
         * value.
         */
        const val login_platform_fail: Int = -1
        const val login_success: Int = 0

        // 加锁
        @Synchronized
        @JvmStatic
        fun getInstance(): CommonBackLoginInfo {
            // Synchronized, so concurrent first calls create only one instance. The !! below
            // cannot fail, because this branch assigns instance under the same lock.
            if (instance == null) {
                instance = CommonBackLoginInfo()
            }
            return instance!!
        }

        /**
         * Builds a separate instance from info; the private constructor is reachable because this
         * runs inside the companion. Its field list differs from setLoginInfo: it copies
         * guest_limit_msg and teenager_info but not guestLimitMsg. JSONObject fields such as cpExt
         * are shared by reference, not duplicated.
         */
        @JvmStatic
        fun copyNew(info: CommonBackLoginInfo): CommonBackLoginInfo {
            val `object` = CommonBackLoginInfo().apply {
                statusCode = info.statusCode
                userId = info.userId
                cpUserId = info.cpUserId
                guid = info.guid
                userName = info.userName
                timestamp = info.timestamp
                platformChanleId = info.platformChanleId
                hasCheck = info.hasCheck
                sign = info.sign
                newSign = info.newSign
                channelToken = info.channelToken
                cpExt = info.cpExt
                isRegUser = info.isRegUser
                isRealname = info.isRealname
                isBindPhone = info.isBindPhone
                isBindPhoneChannel = info.isBindPhoneChannel
                bindPhoneUrl = info.bindPhoneUrl
                phone = info.phone
                isLogined = info.isLogined
                loginRealNameCfgMode = info.loginRealNameCfgMode
                loginRealNameCfgShowCount = info.loginRealNameCfgShowCount
                guest_limit_msg = info.guest_limit_msg
                isSkipRealname = info.isSkipRealname
                age = info.age
                agreementState = info.agreementState
                teenager_info = info.teenager_info
            }
            K3Logger.d("拷贝静态变量userId=" + `object`.userId)
            // Overwrites the globals with the copy's ids even though the singleton is unchanged.
            // Calling copyNew on other data therefore points K3NetworkCheckUtils at a different
            // user than the singleton holds.
            K3NetworkCheckUtils.userID = `object`.userId
            K3NetworkCheckUtils.guid = `object`.guid
            return `object`
        }
    }
}
