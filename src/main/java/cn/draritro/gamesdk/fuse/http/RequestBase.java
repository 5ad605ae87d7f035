package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogIDUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合接口公共参数
 */
public class RequestBase {

    protected static Context context;

    private static final String[] COMMON_KEYS = {"package_id", "game_id", "channel_id", "channel", "platform_version",
            "version", "server_version", "sdk_type", "is_h5_sdk", "is_majia", "os", "utma", "tkid", "imei", "android_id",
            "device_uuid", "package_md5", "pkg_mark"};

    private static final String[] DEVICE_KEYS = {"os_version", "model", "mfrs", "mobile_brand", "phone_name", "net",
            "operators", "carrier_code", "screen", "simulator", "mac", "imsi", "serial_number", "lang", "country"};

    static void initContext(Context ctx) {
        context = ctx;
    }

    private static JSONObject fromParamMap(String[] keys) {
        JSONObject json = new JSONObject();
        try {
            for (String key : keys) {
                json.put(key, CommonParamMap.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getCommon(Context context) {
        return getCommonWithAction(context, K3LogIDUtils.getActionID());
    }

    public static JSONObject getCommonWithAction(Context context, String actionId) {
        JSONObject json = fromParamMap(COMMON_KEYS);
        try {
            json.put("user_id", CommonBackLoginInfo.getInstance().userId);
            json.put("guid", CommonBackLoginInfo.getInstance().guid);
            json.put("session_id", K3LogIDUtils.getSessionID());
            json.put("action_id", actionId);
            json.put("request_id", K3LogIDUtils.makeRequestID());
            json.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getGameParams(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", MetaDataUtil.getGameId(context));
            json.put("package_id", MetaDataUtil.get3kPackageId(context));
            json.put("platform_id", MetaDataUtil.getPlatformChannelId(context));
            json.put("package_name", context.getPackageName());
            json.put("game_version", K3FileHelper.getGameVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getDeviceParams(Context context) {
        return fromParamMap(DEVICE_KEYS);
    }

    public static JSONObject getRoleParams(KKKGameRoleData data) {
        JSONObject json = new JSONObject();
        if (data == null) {
            return json;
        }
        try {
            json.put("server_id", data.getServerId());
            json.put("server_name", data.getServerName());
            json.put("role_id", data.getRoleId());
            json.put("role_name", data.getRoleName());
            json.put("role_level", data.getRoleLevel());
            json.put("vip_level", data.getVipLevel());
            json.put("user_money", data.getUserMoney());
            json.put("role_ctime", data.getRoleCTime());
            putIfValid("party_name", data.getPartyName(), json);
            putIfValid("power", data.getPower(), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getRoleInfo() {
        return getRoleParams(FuseSdk.getInstance().getRoleData());
    }

    protected static void putIfValid(String key, String value, JSONObject json) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
