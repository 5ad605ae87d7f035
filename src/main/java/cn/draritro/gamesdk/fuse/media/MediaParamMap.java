/*
 * Holds one process-wide map of device, app and channel parameters for media reporting. init fills
 * it once from manifest meta-data, FuseSdk, device helpers and fixed values, and later calls
 * return at once. get falls back to an empty string for unknown keys, and put lets callers add or
 * override entries at any time.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.device.K3DensityUtils;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MediaParamMap {
    private static Map<String, Object> paramMap;
    private static boolean isDefaultInit = false;

    /**
     * Synchronized so two threads can't both pass the isDefaultInit check. The flag is set before
     * filling, so if a helper throws partway, later calls won't refill.
     */
    @SuppressWarnings("deprecation")
    public synchronized static void init(Context context) {
        if (isDefaultInit) {
            return;
        }
        isDefaultInit = true;
        // put may have created the map earlier; its entries stay unless init writes the same key.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        K3Logger.dM("MediaParamMap.init start");
        // Appending an empty string stores the package id as a String.
        paramMap.put("package_id", MetaDataUtil.get3kPackageId(context) + "");
        paramMap.put("game_id", MetaDataUtil.getGameId(context));
        int channelId = MetaDataUtil.getPlatformChannelId(context);
        // The deploy id takes the place of the platform channel id when checkDeployId passes;
        // otherwise the channel id is stored as a String.
        if (MetaDataUtil.checkDeployId(context)) {
            paramMap.put("channel_id", MetaDataUtil.getDeployId(context));
        } else {
            paramMap.put("channel_id", channelId + "");
        }
        paramMap.put("channel", FuseSdk.getInstance().getChannelName());
        // Boolean flags are stored as 1 or 0.
        paramMap.put("is_h5_sdk", MetaDataUtil.getH5GameFlag(context) ? 1 : 0);
        paramMap.put("is_majia", MetaDataUtil.getMaJiaFlag(context) ? 1 : 0);
        paramMap.put("server_version", "2.0.0");
        paramMap.put("version", "10.5.9");
        paramMap.put("game_version", K3FileHelper.getGameVersion(context));
        paramMap.put("operators", K3DeviceHelper.getSimOperator(context));
        // The context is cast to Activity, so init must be called with an Activity or the cast
        // throws.
        paramMap.put("screen", K3DensityUtils.getResolutionByFullScreen((Activity) context));
        paramMap.put("location", "0,0");
        paramMap.put("lprovince", "");
        paramMap.put("lcity", "");
        paramMap.put("larea", "");
        paramMap.put("laddr", "");
        paramMap.put("imsi", K3DeviceHelper.getImsi(context));
        paramMap.put("android_id", K3DeviceHelper.getAndroidDeviceId(context));
        paramMap.put("tkid", K3DeviceHelper.getTKID(context));
        paramMap.put("device_uuid", K3DeviceHelper.getUUID(context));
        paramMap.put("serial_number", K3DeviceHelper.getSerialNumber());
        // The MAC address and model are URL-encoded; an empty or null value becomes "none".
        paramMap.put("mac", encode(K3DeviceHelper.getMacAddress(context)));
        paramMap.put("net", K3DeviceHelper.getNet(context));
        paramMap.put("os", "1");
        paramMap.put("os_version", K3DeviceHelper.getSystemVersion());
        paramMap.put("model", encode(K3DeviceHelper.getModel()));
        paramMap.put("package_name", context.getPackageName());
        paramMap.put("pkg_mark", CommonParamMap.getPackageFileMd5());
        K3Logger.dM("MediaParamMap.init end");
    }

    /**
     * Returns "" rather than null for a missing key or before the map exists; a key stored with a
     * null value still returns null.
     */
    public static Object get(String key) {
        if (paramMap == null) {
            return "";
        }
        if (paramMap.containsKey(key)) {
            return paramMap.get(key);
        }
        return "";
    }

    public static boolean containsKey(String key) {
        if (paramMap == null) {
            return false;
        }
        return paramMap.containsKey(key);
    }

    /**
     * Does not set isDefaultInit, so a later init still runs and may overwrite this key.
     */
    public static void put(String key, Object value) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put(key, value);
    }


    /**
     * The one-argument URLEncoder.encode is deprecated and uses the platform default charset,
     * hence the warning suppression on init; for example "a b" becomes "a+b".
     */
    protected static String encode(String param) {
        if (TextUtils.isEmpty(param)) {
            return "none";
        }
        return URLEncoder.encode(param);
    }
}
