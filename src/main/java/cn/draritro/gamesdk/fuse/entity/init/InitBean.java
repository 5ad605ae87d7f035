package cn.draritro.gamesdk.fuse.entity.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融合初始化接口返回数据，字段名为接口字段的驼峰形式
 */
public class InitBean {
    public Union union;
    public Data data;
    public JSONObject config;
    public AppConfig appConfig;
    public JSONObject loginParams;

    public static InitBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            InitBean bean = new InitBean();
            JSONObject union = obj.optJSONObject("union");
            if (union != null) {
                bean.union = new Union(union);
            }
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                bean.data = new Data(data);
            }
            bean.config = obj.optJSONObject("config");
            JSONObject appConfig = obj.optJSONObject("app_config");
            JSONObject wechat = appConfig == null ? null : appConfig.optJSONObject("wechat");
            if (wechat != null) {
                bean.appConfig = new AppConfig();
                bean.appConfig.wechat = new Wechat();
                bean.appConfig.wechat.wxAppId = wechat.optString("wx_app_id");
            }
            bean.loginParams = obj.optJSONObject("login_params");
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Union {
        public PrivacyConfig privacyCfg;
        public TokenInfo tokenInfo;
        public ReportCfg reportCfg;
        public String tkid;
        public UpdateCfg updateCfg;
        public NoticeConfig notice;
        public QqGroup qqGroup;

        Union(JSONObject json) throws Exception {
            JSONObject obj = json.optJSONObject("privacy_cfg");
            if (obj != null) {
                privacyCfg = new PrivacyConfig(obj);
            }
            obj = json.optJSONObject("token_info");
            if (obj != null) {
                tokenInfo = new TokenInfo();
                tokenInfo.token = obj.optString("token");
            }
            obj = json.optJSONObject("report_cfg");
            if (obj != null && obj.optJSONObject("events") != null) {
                reportCfg = new ReportCfg();
                JSONObject events = obj.getJSONObject("events");
                for (Iterator<String> it = events.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONArray array = events.getJSONArray(key);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    reportCfg.events.put(key, list);
                }
            }
            tkid = json.optString("tkid");
            obj = json.optJSONObject("update_cfg");
            if (obj != null) {
                updateCfg = new UpdateCfg();
                updateCfg.updateUrl = obj.optString("update_url");
                updateCfg.updateType = obj.optInt("update_type");
                updateCfg.taskId = obj.optString("task_id", "0");
                updateCfg.title = obj.optString("title");
                updateCfg.content = obj.optString("content");
            }
            obj = json.optJSONObject("notice");
            if (obj != null) {
                notice = new NoticeConfig(obj);
            }
            obj = json.optJSONObject("qq_group");
            if (obj != null) {
                qqGroup = new QqGroup();
                qqGroup.secret = obj.optString("secret");
            }
        }
    }

    public static class TokenInfo {
        public String token;
    }

    public static class ReportCfg {
        public Map<String, List<String>> events = new HashMap<>();
    }

    public static class UpdateCfg {
        public String updateUrl;
        public int updateType;
        public String taskId;
        public String title;
        public String content;
    }

    public static class QqGroup {
        public String secret;
    }

    public static class Data {
        public Settings settings;
        public LoginNotice notice;

        Data(JSONObject json) {
            JSONObject obj = json.optJSONObject("settings");
            if (obj != null) {
                settings = new Settings();
                settings.status = obj.optInt("status");
            }
            obj = json.optJSONObject("notice");
            if (obj != null) {
                notice = new LoginNotice();
                notice.title = obj.optString("title");
                notice.content = obj.optString("content");
                notice.openType = obj.optInt("open_type");
                notice.linkUrl = obj.optString("link_url");
                notice.adText = obj.optString("ad_text");
                notice.adImageUrl = obj.optString("ad_image_url");
                notice.showFlag = obj.optInt("show_flag");
            }
        }
    }

    public static class Settings {
        public int status;
    }

    public static class LoginNotice {
        public String title;
        public String content;
        public int openType;
        public String linkUrl;
        public String adText;
        public String adImageUrl;
        public int showFlag;
    }

    public static class AppConfig {
        public Wechat wechat;
    }

    public static class Wechat {
        public String wxAppId;
    }
}
