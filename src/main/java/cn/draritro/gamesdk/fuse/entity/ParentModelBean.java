package cn.draritro.gamesdk.fuse.entity;

import org.json.JSONObject;

/**
 * 青少年（家长）模式配置，登录接口的 teenager_info
 */
public class ParentModelBean {
    private static ParentModelBean instance;

    public String title;
    public int user_status;
    public int rule_show_freq;
    public String rule_content;
    public String agreement_title;
    public int intercept_game;
    public String open_success;

    public static ParentModelBean getInstance() {
        if (instance == null) {
            instance = new ParentModelBean();
        }
        return instance;
    }

    public boolean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            title = obj.getString("title");
            user_status = obj.optInt("user_status");
            rule_show_freq = obj.optInt("rule_show_freq");
            rule_content = obj.optString("rule_content");
            agreement_title = obj.optString("agreement_title");
            intercept_game = obj.optInt("intercept_game");
            open_success = obj.optString("open_success");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
