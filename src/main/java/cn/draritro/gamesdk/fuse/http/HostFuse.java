package cn.draritro.gamesdk.fuse.http;

import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.gamesdk.base.http.HostBase;

/**
 * 融合接口地址，域名取自 HostBase（域名接口下发或默认域名）
 */
public class HostFuse {

    /** 域名列表接口、备用CDN地址、内置域名列表 */
    public static String BASIC_URL_HOST = HostBase.DEFAULT_3K_HOST;
    public static String BASIC_URL_HOST_SERVER = HostBase.DEFAULT_CDN_HOST;
    public static String BASIC_URL_HOST_LIST_DEFAULT = HostBase.DEFAULT_3K_HOST_LIST;

    public static String BASIC_URL_INIT_SDK;
    public static String BASIC_URL_YINSI_CONFIG;
    public static String BASIC_URL_SDK_TRACK_DATA;
    public static String BASIC_URI_SHARE;
    public static String BASIC_URL_USER_LOGIN;
    public static String BASIC_URL_REPORT_ROLE_INFO;
    public static String BASIC_URL_REPORT_ROLE_ONLINE_TIME;
    public static String BASIC_URL_REAL_NAME;
    public static String BASIC_URL_SET_PARENT_MODE;
    public static String BASIC_URL_GET_ROLE_INFO;
    public static String BASIC_URL_GET_REAL_NAME_GM_URL;
    public static String BASIC_URL_ORDER;
    public static String BASIC_URL_ORDER_STATUS;
    public static String BASIC_URL_HUAWEI_ORDER_NOTICE;
    public static String BASIC_URL_YSDK_BALANCE;
    public static String BASIC_URL_YINSI;
    public static String BASIC_URL_QUEST;

    /**
     * 按环境（K3Host.ipModel）选择域名来源
     */
    public static void updateHostByModel() {
        if (K3Host.ipModel == K3Host.HOST_MAJIA) {
            BASIC_URL_HOST = HostBase.MAJIA_3K_HOST;
            BASIC_URL_HOST_SERVER = HostBase.MAJIA_CDN_HOST;
            BASIC_URL_HOST_LIST_DEFAULT = HostBase.MAJIA_3K_HOST_LIST;
        } else if (K3Host.ipModel == K3Host.HOST_DEMO || K3Host.ipModel == K3Host.HOST_TEST) {
            BASIC_URL_HOST = HostBase.DEFAULT_3K_HOST_TEST;
            BASIC_URL_HOST_SERVER = HostBase.DEFAULT_CDN_HOST_TEST;
            BASIC_URL_HOST_LIST_DEFAULT = HostBase.DEFAULT_3K_HOST_TEST_LIST;
        } else {
            BASIC_URL_HOST = HostBase.DEFAULT_3K_HOST;
            BASIC_URL_HOST_SERVER = HostBase.DEFAULT_CDN_HOST;
            BASIC_URL_HOST_LIST_DEFAULT = HostBase.DEFAULT_3K_HOST_LIST;
        }
    }

    /**
     * 域名更新后重建接口地址
     */
    public static void initGameUrls() {
        String sdk = HostBase.GNSDK_HOST;
        String user = HostBase.GNUSER_HOST;
        String pay = HostBase.GNPAY_HOST;
        String ucenter = HostBase.KKK_UCENTER_HOST;
        BASIC_URL_INIT_SDK = sdk + "/fuse/init";
        BASIC_URL_YINSI_CONFIG = sdk + "/fuse/privacy-config";
        BASIC_URL_SDK_TRACK_DATA = sdk + "/fuse/track/";
        BASIC_URI_SHARE = sdk + "/fuse/share";
        BASIC_URL_USER_LOGIN = user + "/fuse/login";
        BASIC_URL_REPORT_ROLE_INFO = user + "/fuse/role";
        BASIC_URL_REPORT_ROLE_ONLINE_TIME = user + "/fuse/online-time";
        BASIC_URL_REAL_NAME = user + "/fuse/real-name";
        BASIC_URL_SET_PARENT_MODE = user + "/fuse/parent-mode";
        BASIC_URL_GET_ROLE_INFO = user + "/fuse/gm";
        BASIC_URL_GET_REAL_NAME_GM_URL = user + "/fuse/real-name-gm";
        BASIC_URL_ORDER = pay + "/fuse/order";
        BASIC_URL_ORDER_STATUS = pay + "/fuse/order-status";
        BASIC_URL_HUAWEI_ORDER_NOTICE = pay + "/fuse/huawei-notice";
        BASIC_URL_YSDK_BALANCE = pay + "/fuse/ysdk-balance";
        BASIC_URL_YINSI = ucenter + "/privacy";
        BASIC_URL_QUEST = ucenter + "/questionnaire";
    }
}
