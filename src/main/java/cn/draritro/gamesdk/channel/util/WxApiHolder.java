/*
 * Holds one process-wide IWXApi reference in a public static field, initially null.
 */
package cn.draritro.gamesdk.channel.util;

import cn.draritro.gamesdk.base.inter.IWXApi;

public class WxApiHolder {
    public static IWXApi api;
}
