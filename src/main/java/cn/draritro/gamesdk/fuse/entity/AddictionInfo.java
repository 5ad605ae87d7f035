package cn.draritro.gamesdk.fuse.entity;

import org.json.JSONObject;

/**
 * 实名/防沉迷结果，回调给游戏的 realName 扩展数据
 */
public class AddictionInfo {

    public static String createResult(int userAge, boolean fromChannel) {
        JSONObject json = new JSONObject();
        try {
            json.put("userAge", userAge);
            json.put("fromChannel", fromChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
