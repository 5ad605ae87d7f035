/*
 * Shared constants for media reporting: a log tag, integer ids for each ad platform from 0 to 8,
 * and the string names of reportable events such as register, role creation and upgrade,
 * activation, order, payment, retention and online.
 */
package cn.draritro.gamesdk.fuse.media;

public class MediaConstants {

    public final static String TAG = "media_report";

    // -------------------------------------- 行为定义 --------------------------------------

    //头条广告
    public final static int TOUTIAO_ANDROID = 0;
    //优量汇广告深度激活
    public final static int GDT_ACTION_ANDROID = 1;
    //优量汇广告
    public final static int GDT_TRACKER_ANDROID = 2;
    //快手广告
    public final static int KUAISHOU_ANDROID = 3;
    //UC广告
    public final static int UC_ANDROID = 4;
    //应用宝广告
    public final static int YYB_AD_ANDROID = 5;
    //百度广告
    public final static int BAIDU_ACTION_ANDROID = 6;
    //bibi广告
    public final static int BIBI_SDK_ANDROID = 7;

    /**
     * Continues the platform id sequence after the ids above; each platform needs a distinct int.
     */
    public final static int IQIYI_ANDROID = 8;

    // 注册
    public final static String REGISTER = "register";

    // 创建角色
    public final static String CREATE_ROLE = "create_role";

    // 升级角色
    public final static String UPGRADE_ROLE = "role_upgrade";

    // 激活
    public final static String ACTIVE = "active";

    // 下单
    public final static String ORDER = "order";

    // 支付
    public final static String ORDER_SUCCESS = "order_success";

    // 留存
    public final static String LIFETIME = "lifetime";

    //在线
    public final static String ONLINE = "online";
}
