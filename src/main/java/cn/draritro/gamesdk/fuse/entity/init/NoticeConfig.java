package cn.draritro.gamesdk.fuse.entity.init;

import org.json.JSONObject;

/**
 * 初始化公告（union.notice）
 */
public class NoticeConfig {
    public String title;
    public String content;
    public int actionType;
    public String actionUrl;
    public String adParam;
    public String imageUrl;
    public int showStatus;
    public int forceExit;

    NoticeConfig(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        actionType = json.optInt("action_type");
        actionUrl = json.optString("action_url");
        adParam = json.optString("ad_param");
        imageUrl = json.optString("image_url");
        showStatus = json.optInt("show_status");
        forceExit = json.optInt("force_exit");
    }
}
