package cn.draritro.gamesdk.fuse.entity.init;

import org.json.JSONObject;

/**
 * 协议配置（union.privacy_cfg）
 */
public class PrivacyConfig {
    public String gameCfgUrl;
    public int ageLevel;
    public String text;
    public int selected;

    PrivacyConfig(JSONObject json) {
        gameCfgUrl = json.optString("game_cfg_url", null);
        ageLevel = json.optInt("age_level");
        text = json.optString("text");
        selected = json.optInt("selected");
    }
}
